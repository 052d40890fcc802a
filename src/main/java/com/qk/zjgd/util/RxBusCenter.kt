/*
 * Holds the integer RxBus event codes as compile-time constants, inlined wherever they are used.
 */
package com.qk.zjgd.util

// RxBus 事件编号
object RxBusCenter {
    const val LOGIN = 1001
    const val EVENT_CHANGE_INFO = 1340
    const val EVENT_MSG_INVITE = 1341

    const val EVENT_ACTION_REMOVE = 1411

    const val EVENT_ACTION_CHANGE_TO_PARTNER = 1412

    const val EVENT_ACTION_CHANGE_TO_WATCHER = 1413
}
