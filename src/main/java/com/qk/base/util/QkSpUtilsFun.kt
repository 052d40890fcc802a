package com.qk.base.util

import android.content.Context

/**
 * The function form of [qkSpUtils], for callers that write getQkSpUtils(context).
 */
fun getQkSpUtils(context: Context): QKSPUtils = context.qkSpUtils
