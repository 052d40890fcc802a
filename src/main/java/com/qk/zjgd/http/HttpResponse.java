package com.qk.zjgd.http;

/**
 * The cloud server's reply envelope as the Kotlin presenters name it: the same {code, msg, value}
 * as BaseResponse.
 */
public class HttpResponse<T> extends BaseResponse<T> {
}
