/*
 * Hosts the file-manager tabs and a right-hand toggle that switches the pages in or out of
 * multi-select by posting MsgEvent codes on RxBus. isAllChoose and the tvRight label move
 * together: a tap posts 9991 when the flag was false and 9992 when it was true, then flips the
 * flag.
 */
package com.qk.zjgd.ui.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qk.base.base.BaseActivity;
import com.qk.base.util.MsgEvent;
import com.qk.base.util.RxBus;
import com.qk.base.util.SystemBarFit;
import com.qk.zjgd.R;
import com.qk.zjgd.ui.adapter.FileManagerPageAdapter;

//文件管理页面
public class FileManagerActivity extends BaseActivity {
    private boolean isAllChoose = false;
    private TextView tvRight;

    @Override
    protected void fitSystem() {
        SystemBarFit.fitSystemWhite(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_file_manafer;
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_left).setOnClickListener(view -> finish());
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        FileManagerPageAdapter adapter = new FileManagerPageAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 covers every tab, whether there are two or three, so each page stays alive
        // while swiping between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(view -> {
            if (isAllChoose) {
                tvRight.setText("多选");
                RxBus.post(new MsgEvent(9992, ""));
            } else {
                tvRight.setText("取消");
                RxBus.post(new MsgEvent(9991, ""));
            }
            // Flipped only after posting, so the branch above acts on the state from before the
            // tap.
            isAllChoose = !isAllChoose;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change resets the toggle and posts 9992, even when multi-select was
                // already off.
                resetAllChoose();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //切换页面时恢复多选状态
    private void resetAllChoose(){
        isAllChoose = false;
        tvRight.setText("多选");
        RxBus.post(new MsgEvent(9992, ""));
    }
}
