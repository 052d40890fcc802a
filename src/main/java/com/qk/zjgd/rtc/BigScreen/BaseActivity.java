/*
 * Base for presenter-backed activities: after the view is created, a subclass supplies mPresenter,
 * which is attached to this view and started, then stopped on destroy.
 */
package com.qk.zjgd.rtc.BigScreen;

import com.qk.base.base.SimpleActivity;
import com.qk.base.util.ToastUtils;
import com.syrira.shenhai.mvpbase.base.BaseView;
import com.syrira.shenhai.mvpbase.base.IPresenter;

public abstract class BaseActivity<T extends IPresenter> extends SimpleActivity implements BaseView {

    protected T mPresenter;


    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The subclass must assign mPresenter here; if it stays null, attach, create and stop are
        // all skipped.
        initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.onCreate();
        }
    }


    protected abstract void initPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void showErrorMsg(final String msg) {
        // Error messages may arrive off the main thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.shortShow(msg);
            }
        });
    }
}
