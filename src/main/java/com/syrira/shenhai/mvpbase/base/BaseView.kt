/*
 * View contract whose implementers show an error message string.
 */
package com.syrira.shenhai.mvpbase.base

interface BaseView {

    fun showErrorMsg(msg: String)

}
