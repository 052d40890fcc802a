/*
 * Retrofit service declaration for the backend's client endpoints. Every method POSTs a
 * RequestBody built by the caller to a path under cloud/services, with JSON Content-Type and
 * Accept headers. Each returns a Flowable that emits a BaseResponse whose payload is left as a raw
 * JsonElement, so each caller decodes the data into its own type. As is usual with RxJava call
 * adapters, no request is sent until the Flowable is subscribed.
 */
package com.qk.zjgd;

import com.google.gson.JsonElement;
import com.qk.zjgd.http.BaseResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface QkApi {
    /**
     * The headers annotation is repeated on every method, so a new endpoint needs the same
     * annotation to send these headers.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/client/auth/loginByPeople")
    Flowable<BaseResponse<JsonElement>> getPeopleLogin(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/activity/readyList")
    Flowable<BaseResponse<JsonElement>> getLiveListData(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/activity/delete")
    Flowable<BaseResponse<JsonElement>> deleteLive(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/activity/update")
    Flowable<BaseResponse<JsonElement>> updateLive(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/activity/create")
    Flowable<BaseResponse<JsonElement>> createLive(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/client/auth/loginByGansu")
    Flowable<BaseResponse<JsonElement>> getAppToken(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/client/auth/keepalive")
    Flowable<BaseResponse<JsonElement>> getKeepAlive(@Body RequestBody body);

    /**
     * This and the next endpoint differ only in path, getOssInfo4Img versus getOssInfo; both take
     * the same body type and return untyped data.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/upload/getOssInfo4Img")
    Flowable<BaseResponse<JsonElement>> getOssInfo(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/upload/getOssInfo")
    Flowable<BaseResponse<JsonElement>> getOssInfoByToken(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/client/account/logistic")
    Flowable<BaseResponse<JsonElement>> getaAccountLogistic(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/client/rtc/screenAuth")
    Flowable<BaseResponse<JsonElement>> getRtcScreenAuth(@Body RequestBody body);

    /**
     * The path posted is upload/fullVideoUploaded, whatever the method name suggests.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("cloud/services/upload/fullVideoUploaded")
    Flowable<BaseResponse<JsonElement>> clipVideoUploaded(@Body RequestBody body);


}
