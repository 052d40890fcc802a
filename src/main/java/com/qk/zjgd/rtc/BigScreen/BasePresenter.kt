/*
 * Base presenter that holds the attached view, collects Rx subscriptions and manages one shared
 * loading dialog. Requests go through addSubscribe, which unwraps the response envelope, dismisses
 * the dialog when the stream ends and tracks the disposable. onStop detaches the view, clears
 * every tracked subscription and hides the dialog, so subscribers see a null view afterwards.
 */
package com.qk.zjgd.rtc.BigScreen

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.google.gson.Gson
import com.qk.base.util.SPUtils
import com.qk.zjgd.R
import com.qk.zjgd.http.CommonSubscriber
import com.qk.zjgd.http.BaseResponse
import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.base.IPresenter

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import okhttp3.MediaType
import okhttp3.RequestBody

abstract class BasePresenter<T : BaseView> : IPresenter<T> {
    protected var mView: T? = null
    private var mCompositeDisposable: CompositeDisposable? = null
    private var loadingDialog: Dialog? = null

    /**
     * clear disposes the current subscriptions but keeps the container usable, so the presenter
     * can subscribe again after onStop.
     */
    private fun unSubscribe() {
        if (mCompositeDisposable != null)
            mCompositeDisposable!!.clear()
    }

    override fun onCreate() {

    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun onStop() {
        mView = null
        unSubscribe()
        dismissLoading()
    }

    protected fun addSubscribe(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    /**
     * The dialog is created once with the first context and then reused; each call inflates a
     * fresh layout into it. The user can cancel it with back or an outside tap, and that does not
     * dispose the request.
     */
    protected fun showLoading(mContext: Context) {
        if (loadingDialog == null)
            loadingDialog = Dialog(mContext, R.style.CustomDialog)
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
        loadingDialog!!.setContentView(view)
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.show()
    }

    protected fun showLoading(mContext: Context, text: String) {
        if (loadingDialog == null)
            loadingDialog = Dialog(mContext, R.style.CustomDialog)
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
        val tv = view.findViewById<TextView>(R.id.tv_msg)
        tv.text = text
        loadingDialog!!.setContentView(view)
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.show()
    }

    /**
     * The dismiss runs after either success or error; the error itself reaches the
     * CommonSubscriber's onError.
     */
    protected fun <T> addSubscribe(
        observable: Flowable<BaseResponse<T>>,
        subscriber: CommonSubscriber<T>
    ) {
        val disposable = observable.sanitizeJson()
            .doAfterTerminate { dismissLoading() }
            .subscribeWith(subscriber)
        addSubscribe(disposable)
    }

    protected fun dismissLoading() {
        if (loadingDialog == null) return
        if (loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    open fun asRequestBody(any: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(any))
    }

    /**
     * Each call returns a new map seeded with the saved token, which callers then add their own
     * parameters to.
     */
    protected fun getRequestMap(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["token"] = SPUtils.getInstance().token
        return hashMap
    }
}
