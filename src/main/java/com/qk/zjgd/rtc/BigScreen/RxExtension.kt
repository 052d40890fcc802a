/*
 * Rx helpers that run upstream work on the IO scheduler and deliver results on the Android main
 * thread. They also unwrap the server's response envelope into either its value or an
 * ApiException.
 */
package com.qk.zjgd.rtc.BigScreen

import com.qk.zjgd.http.BaseResponse

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> transformScheduler(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
    upstream
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<BaseResponse<T>>.sanitizeJson(): Flowable<T> {
    return this
        .subscribeOn(Schedulers.io())
        .flatMap {
            // Code 0 emits the value, and 10001 fails with a fixed message. Any other code fails
            // with the server's own message and code.
            when (it.getCode()) {
                0 -> {
                    createData(it.getValue())
                }
                10001 -> {
                    Flowable.error(
                        ApiException(
                            "登录过期",
                            it.getCode()
                        )
                    )
                }
                else -> {
                    Flowable.error(
                        ApiException(
                            it.getMsg(),
                            it.getCode()
                        )
                    )
                }
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T> createData(data: T): Flowable<T> {
    return Flowable.create({ emitter ->
        try {
            // A null value completes without emitting, so subscribers get only onComplete and
            // onNext never runs.
            if (data != null) emitter.onNext(data)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }, BackpressureStrategy.BUFFER)
}
