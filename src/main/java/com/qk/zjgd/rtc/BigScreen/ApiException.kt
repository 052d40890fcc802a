/*
 * Exception carrying a server result code, zero when built from a message alone.
 */
package com.qk.zjgd.rtc.BigScreen

class ApiException : Exception {
    var code = 0

    constructor(msg: String) : super(msg)

    constructor(msg: String, code: Int) : super(msg) {
        this.code = code
    }
}
