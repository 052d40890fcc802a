/*
 * Lets any Context reach the shared QKSPUtils instance; the receiver is ignored.
 */
package com.qk.base.util

import android.content.Context

val Context.qkSpUtils: QKSPUtils
    get() = QKSPUtils.getInstance()
