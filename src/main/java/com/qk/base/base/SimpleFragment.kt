/*
 * Provides an abstract base fragment that inflates a subclass layout, keeps the host context,
 * activity and root view in fields, and calls initData once the view exists. onAttach assigns
 * mContext and mActivity before any other member uses them, so initData can rely on all three
 * fields being set. It also offers a reusable loading dialog and dp/pixel conversions.
 */
package com.qk.base.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.qk.base.R

abstract class SimpleFragment : Fragment() {

    private var loadingDialog: Dialog? = null

    protected lateinit var mContext: Context
    protected lateinit var mActivity: Activity
    protected lateinit var mView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context is cast to Activity, so this fragment expects an activity as its host.
        mActivity = context as Activity
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the returned view is stored as mView so that initData can use
        // it.
        mView = inflater.inflate(getLayoutId(), null)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so mView is already assigned.
        initData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * 绑定布局
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    protected fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(mContext, R.style.CustomDialog)
        }
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
        loadingDialog!!.setContentView(contentView)
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.show()
    }

    protected fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    protected fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest dp: 30 px at density 3.0 gives 10 + 0.5 = 10.5, truncated to 10.
        return (pxValue / scale + 0.5f).toInt()
    }

    protected fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy and its reference cleared, so a later
        // showLoading would build a new one.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
