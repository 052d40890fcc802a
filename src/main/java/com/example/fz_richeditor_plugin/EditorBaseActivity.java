/*
 * Gives editor screens a fixed setup order. Intent extras reach getBundleExtras, then the subclass
 * layout is set, and the title and back button are wired if the layout has them. After that
 * initView and initData run, and the status bar text color is set last. One progress dialog per
 * activity is reused by showCloudDialog and dismissCloudDialog.
 */
package com.example.fz_richeditor_plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.fz_richeditor_plugin.utils.StatuBarUtils;

public abstract class EditorBaseActivity extends Activity {

    public ImageView iv_back;
    public TextView tv_title;
    private MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // An activity started without extras gets an empty Bundle, so subclasses can read from it
        // without a null check.
        if(extras == null) {
            extras = new Bundle();
        }
        getBundleExtras(extras);
        // A layout ID of 0 is rejected here, since every later findViewById needs the content view
        // in place.
        if(getContentViewLayoutID() != 0){
            setContentView(getContentViewLayoutID());
        }else{
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        // The title view is looked up only when the subclass returns a non-empty title; otherwise
        // it keeps the visibility it has in the layout.
        if(!TextUtils.isEmpty(ActivityTitle())){
            tv_title = (TextView) findViewById(R.id. tv_home_title);
            if(tv_title!= null){
                tv_title.setVisibility(View.VISIBLE);
                if(ActivityTitle()!=null&&!ActivityTitle().equals("")){
                    tv_title.setText(ActivityTitle());
                }
            }
        }

        // Layouts without iv_back are allowed; when it is present, tapping it closes the screen.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        if(iv_back!=null){
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // initView runs before initData so that data setup can use the views it found.
        initView();
        initData();

        StatuBarUtils.setStatusTextColor(true, this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * 获取上个界面面传过来的bundle数据，不需要可忽略
     * @param extras
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * 返回显示布局的ID
     * @return layout ID
     */
    protected abstract int getContentViewLayoutID();



    /**
     * 初始化View，findViewById
     */
    protected abstract void initView();


    /**
     * 初始化数据,包括获取数据、填充布局、监听等
     */
    protected abstract void initData();


    /**
     * 获取页面标题名称
     */
    protected abstract String ActivityTitle();

    /**
     * 显示对话框
     * @param text
     */
    public void showCloudDialog(String text){
        // The dialog is built once, with an indeterminate progress bar, and cannot be closed by
        // tapping outside; later calls only swap its text and show it again.
        if(materialDialog==null)
            materialDialog = new MaterialDialog.Builder(this).content(text).canceledOnTouchOutside(false).progress(true,0).show();
        else{
            materialDialog.setContent(text);
            materialDialog.show();
        }
    }

    /**
     * 取消对话框
     * @param flag
     */
    public void dismissCloudDialog(boolean flag){
        // Nothing happens unless the dialog exists, is showing and flag is true.
        if(materialDialog!=null&&materialDialog.isShowing()){
            if(flag)
                materialDialog.dismiss();
        }
    }
}
