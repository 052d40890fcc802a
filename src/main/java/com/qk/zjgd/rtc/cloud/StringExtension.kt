/*
 * Forwards strings to LogUtil and ToastUtils, resolves color ids through ContextCompat, and copies
 * text to the clipboard; JvmName keeps the top-level wrappers from clashing on the JVM with the
 * String extensions of the same name.
 */
package com.qk.zjgd.rtc.cloud

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.qk.base.util.LogUtil
import com.qk.base.util.ToastUtils

//扩展函数 String
fun String.logD() {
    LogUtil.d(this)
}

fun String.logE() {
    LogUtil.e(this)
}

fun String.toast() {
    ToastUtils.shortShow(this)
}

/**
 * 根据id获取颜色
 */
fun Context.getResourceColor(color: Int): Int {
    return ContextCompat.getColor(this, color)
}


/**
 * When the clipboard service is null nothing is copied, but the confirmation toast still runs.
 */
fun Context.copyToBoard(text: String) {
    // 得到剪贴板管理器
    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    // 创建ClipData对象
    val clipData = ClipData.newPlainText("Label", text)
    // 添加ClipData对象到剪切板中
    cmb?.setPrimaryClip(clipData)
    "已经复制到粘贴板".toast()
}

@JvmName("logEMessage")
fun logE(msg: String) {
    msg.logE()
}

@JvmName("toastMessage")
fun toast(msg: String?) {
    ToastUtils.shortShow(msg)
}
