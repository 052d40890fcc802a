/*
 * Shows file tabs in a ViewPager and, when the right button is tapped, returns fileInfoBeanList to
 * the caller as the "listSelected" extra with RESULT_OK. The list is public and nothing here adds
 * to it, so selections must be put there by other code holding this activity.
 */
package com.qk.zjgd.ui.activity;

import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qk.base.base.BaseActivity;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SystemBarFit;
import com.qk.zjgd.R;
import com.qk.zjgd.ui.adapter.FileChoosePageAdapter;

import java.util.ArrayList;
import java.util.List;

//文件选择
public class FileChooseActivity extends BaseActivity {
    public static final int CHOOSE_FILE = 999;

    /**
     * Declared as an ArrayList so the cast in the confirm handler holds; because the field is
     * public, assigning another List type would make that cast fail.
     */
    public List<FileInfoBean> fileInfoBeanList = new ArrayList<>();

    @Override
    protected void fitSystem() {
        SystemBarFit.fitSystemWhite(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_file_choose;
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_left).setOnClickListener(view -> finish());
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        FileChoosePageAdapter adapter = new FileChoosePageAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        findViewById(R.id.tv_right).setOnClickListener(view -> {
            // An empty selection shows a toast and keeps the screen open instead of returning a
            // result.
            if (fileInfoBeanList.size() == 0) {
                Toast.makeText(mContext, "请选择一个文件", Toast.LENGTH_LONG).show();
                return;
            }
            setResult(RESULT_OK, getIntent().putExtra("listSelected", (ArrayList<FileInfoBean>) fileInfoBeanList));
            finish();
        });
    }
}
