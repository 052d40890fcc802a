/*
 * Presenter contract typed to a BaseView, with attach, create and stop hooks.
 */
package com.syrira.shenhai.mvpbase.base

interface IPresenter<T : BaseView> {

    fun attachView(view: T)

    fun onCreate()

    fun onStop()

}
