/*
 * Base Rx subscriber that reports stream errors to an optional view; subclasses supply onNext, and
 * completion does nothing.
 */
package com.qk.zjgd.http

import com.qk.zjgd.rtc.BigScreen.ApiException
import com.syrira.shenhai.mvpbase.base.BaseView

import io.reactivex.subscribers.ResourceSubscriber

abstract class CommonSubscriber<T>(private val mView: BaseView?) : ResourceSubscriber<T>() {
    companion object {
        private const val unknown_error = "未知错误"
    }

    override fun onError(t: Throwable) {
        mView ?: return
        // ApiException text is shown as is; any other error gets a fixed generic message.
        if (t is ApiException)
            mView.showErrorMsg(t.message!!)
        else
            mView.showErrorMsg("服务器开小差了")
    }

    override fun onComplete() {
    }
}
