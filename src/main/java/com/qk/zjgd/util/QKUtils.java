/*
 * Logs a user in through one of two server endpoints, stores the returned token, account id and
 * user info in SPUtils, then starts the session: a keep-alive loop, the WebRTC connection and a
 * location upload. Both login methods share one retry counter and report back through the
 * LoginCallback they are given, while forced logouts found by the keep-alive loop go to the static
 * QKLoginCallback set with setLoginCallback. Small builders turn maps into JSON request bodies for
 * these and other API calls through obj2Body. loginOut clears the stored session, which also makes
 * any running keep-alive loop stop at its next check. The remaining helpers delete recorded files,
 * convert dp to px and derive a participant's audio and video flags.
 */
package com.qk.zjgd.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qk.base.PublicUtils;
import com.qk.base.QkApplication;
import com.qk.base.ThreadPool;
import com.qk.base.bean.FileInfoBean;
import com.qk.base.bean.TenantListBean;
import com.qk.base.util.LogUtil;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.bean.ClientInfo;
import com.qk.zjgd.bean.TokenBean;
import com.qk.zjgd.callback.LoginCallback;
import com.qk.zjgd.http.BaseResponse;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.rtc.QKRtcManager;
import com.cydarex.qkwebrtcsdk.QkWebRTC;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;
import com.cydarex.qkwebrtcsdk.connect.ConnectCallManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.droidparts.util.L;

public class QKUtils {
    /**
     * Retry count for failed logins, shared by loginByFz and loginByRenbaao; it is reset to 0 on
     * any server response and after retries are given up.
     */
    private static int repeatTimes = 0;
    /**
     * Receives forced-logout notices from the keep-alive loop; while it is null, those notices are
     * dropped.
     */
    private static QKLoginCallback callback = null;
    /**
     * Generation number of the keep-alive loop: each start increments it, and a loop whose
     * captured value no longer matches exits.
     */
    static int keepAliveOpenCount = 0;

    public static boolean isShowRecordFile = true;

    /**
     * 退出登录，清除本地存储数据
     */
    public static void loginOut() {
        // Clearing the token here is what ends keep-alive loops, since each one returns once the
        // stored token is null or empty.
        SPUtils.getInstance().setAccountData("");
        SPUtils.getInstance().setToken("");
        SPUtils.getInstance().setUserInfo(null);
        ConnectCallManager.getInstance().clearCallManager();
    }

    public static void setLoginCallback(QKLoginCallback callback) {
        QKUtils.callback = callback;
    }


    /**
     * 使用临时令牌登录，失败时重试
     *
     * @param context          Context
     * @param tempToken        临时令牌
     * @param wanUrl           wanUrl
     * @param serverDynamicUrl 服务动态地址
     * @param callback         登录回调
     */
    public static void loginByFz(Context context, String tempToken, String wanUrl, String serverDynamicUrl, LoginCallback callback) {
        // The base URL is reset before every attempt, including each retry, so the request goes to
        // serverDynamicUrl.
        HttpModule.getInstance().resetServerUrl(serverDynamicUrl);
        // The request runs on an IO thread and results arrive on the main thread, so the SPUtils
        // writes and the callback happen there.
        HttpModule.getInstance().getService(QkApi.class).getAppToken(getTokenRequestData(context, tempToken, wanUrl)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> baseResponse) {
                        // Any answer from the server, success or not, ends the retry sequence.
                        repeatTimes = 0;
                        if (baseResponse.getCode() == 0) {
                            TokenBean tokenBean = new TokenBean();
                            tokenBean.setToken("");
                            TenantListBean tenantListBean = baseResponse.getValue(TenantListBean.class);
                            // A success code without a tenant or token is reported as a failure
                            // with a no-user-info message, and nothing is stored.
                            if (tenantListBean == null || tenantListBean.getToken() == null) {
                                callback.onLoginFailure("没有用户信息");
                                return;
                            }
                            tokenBean.setToken(tenantListBean.getToken());
                            // These values are stored before loginInit, which reads the user info
                            // back from SPUtils to open the session.
                            SPUtils.getInstance().setAccountData(tenantListBean.getMemberId() + "");
                            SPUtils.getInstance().setToken(tokenBean.getToken());
                            SPUtils.getInstance().setUserInfo(tenantListBean);
                            loginInit();
                            // Call notices need an Activity; with any other Context this step is
                            // skipped.
                            if (context instanceof Activity)
                                QKRtcManager.getInstance().registerCallNotice((Activity) context);
                            // The token is known to be non-null here; an empty one means login
                            // succeeded but a tenant must still be chosen, so token and account
                            // data are cleared again while success is still reported with the
                            // empty token.
                            if (tokenBean.getToken().length() > 0) {
                            } else {
                                LogUtil.d("登录成功，但是需要选择租户");
                                SPUtils.getInstance().setToken("");
                                SPUtils.getInstance().setAccountData("");
                            }
                            // callback here is the method's LoginCallback parameter, which shadows
                            // the static field of the same name.
                            callback.onLoginSuccess(tokenBean);
                        } else {
                            callback.onLoginFailure(baseResponse.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only transport errors are retried. With the counter starting at 0,
                        // retries are scheduled at counts 0 through 10, giving eleven retries 500
                        // ms apart; the twelfth consecutive error reports failure and resets the
                        // counter. The no-argument Handler binds to the current thread's Looper,
                        // which is the main thread because of observeOn.
                        if (repeatTimes <= 10) {
                            new Handler().postDelayed(() -> loginByFz(context, tempToken, wanUrl, serverDynamicUrl, callback), 500);
                            repeatTimes++;
                        } else {
                            repeatTimes = 0;
                            callback.onLoginFailure(t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 使用人员id登录，失败时重试
     *
     * @param context          Context
     * @param userId           人员id
     * @param serverDynamicUrl 服务动态地址
     * @param callback         登录回调
     */

    public static void loginByRenbaao(Context context, String userId, String serverDynamicUrl, LoginCallback callback) {
        // Same flow as loginByFz, but the account is identified by a user id instead of a
        // temporary token; the shared retry counter means overlapping calls to both methods count
        // against one limit.
        HttpModule.getInstance().resetServerUrl(serverDynamicUrl);
        HttpModule.getInstance().getService(QkApi.class).getPeopleLogin(getPeopleLoginParam(context, userId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> baseResponse) {
                        repeatTimes = 0;
                        if (baseResponse.getCode() == 0) {
                            TokenBean tokenBean = new TokenBean();
                            tokenBean.setToken("");
                            TenantListBean tenantListBean = baseResponse.getValue(TenantListBean.class);
                            if (tenantListBean == null || tenantListBean.getToken() == null) {
                                callback.onLoginFailure("没有用户信息");
                                return;
                            }
                            tokenBean.setToken(tenantListBean.getToken());
                            SPUtils.getInstance().setAccountData(tenantListBean.getMemberId() + "");
                            SPUtils.getInstance().setToken(tokenBean.getToken());
                            SPUtils.getInstance().setUserInfo(tenantListBean);
                            loginInit();
                            if (context instanceof Activity)
                                QKRtcManager.getInstance().registerCallNotice((Activity) context);
                            if (tokenBean.getToken().length() > 0) {
                            } else {
                                LogUtil.d("登录成功，但是需要选择租户");
                                SPUtils.getInstance().setToken("");
                                SPUtils.getInstance().setAccountData("");
                            }
                            callback.onLoginSuccess(tokenBean);
                        } else {
                            callback.onLoginFailure(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (repeatTimes <= 10) {
                            new Handler().postDelayed(() -> loginByRenbaao(context, userId, serverDynamicUrl, callback), 500);
                            repeatTimes++;
                        } else {
                            repeatTimes = 0;
                            callback.onLoginFailure(t.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 上传用户定位信息
     *
     * @param address   地址
     * @param city      当前所在城市
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static void upLocation(String address, String city, double latitude, double longitude) {
        // The position is cached first so that loginInit can upload it after a later login when no
        // user is stored yet.
        MapGetLocalPath.instance().init(address, city, latitude, longitude);
        if (SPUtils.getInstance().getUserInfo() != null) {
            // Whatever string is passed as address is sent under the "address" key.
            uploadLocation(address, latitude, longitude);
        }

    }

    /**
     * 登录后会话初始化
     */
    private static void loginInit() {
        // Reads back the user info that the login method has just stored.
        TenantListBean tenantListBean = SPUtils.getInstance().getUserInfo();
        if (tenantListBean != null) {
            // Each login starts a new keep-alive loop, which also makes any earlier loop stop.
            startKeepAlive();
            String url = "http://" + tenantListBean.getScreenSocketIOHost() + ":" + tenantListBean.getScreenSocketIOPort();
            ConnectCallManager.getInstance().setServiceUrl(url);
            QkWebRTC.initConnect(QkApplication.getContext(), true);
            QKRtcManager.getInstance().startAuth(null);
            // Uploads a position cached by upLocation before login; here the city name is what is
            // sent as the address.
            if (MapGetLocalPath.instance().getCity() != null && !MapGetLocalPath.instance().getCity().isEmpty())
                uploadLocation(MapGetLocalPath.instance().getCity(), MapGetLocalPath.instance().getLatitude(),
                        MapGetLocalPath.instance().getLongitude());
        }
    }


    /**
     * 上传用户经纬度
     *
     * @param city      当前所在城市
     * @param latitude  纬度
     * @param longitude 经度
     */
    private static void uploadLocation(String city, double latitude, double longitude) {
        TenantListBean tenantListBean = SPUtils.getInstance().getUserInfo();
        // Without a stored user there is no token to send, so nothing is uploaded.
        if (tenantListBean == null)
            return;
        // The result is not acted on: the response and any error are ignored.
        HttpModule.getInstance().getService(QkApi.class).getaAccountLogistic(getLocationParam(city, longitude, latitude, tenantListBean.getToken())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> baseResponse) {

                        if (baseResponse.getCode() == 0) {

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Runs an endless pool task that wakes every 10 seconds to ping the server with the session
     * id, so the first ping comes about 10 seconds after login.
     */
    private static void startKeepAlive() {
        keepAliveOpenCount++;
        // Captured so that this loop can tell whether a newer one was started after it.
        long openId = keepAliveOpenCount;
        ThreadPool.getInstance().execute(() -> {
            while (true) {
                Log.d("keepAliveThread", "start1");
                PublicUtils.sleep(10000);
                // Stops the loop once loginOut or a tenant-less login has cleared the token.
                if (SPUtils.getInstance().getToken() == null || SPUtils.getInstance().getToken().isEmpty())
                    return;
                // a newer keep-alive loop has been started, stop this one
                if (keepAliveOpenCount != openId) {
                    return;
                }
                TenantListBean tenantListBean = SPUtils.getInstance().getUserInfo();
                if (tenantListBean != null) {
                    // The request is asynchronous, so the loop does not wait for an answer before
                    // sleeping again.
                    HttpModule.getInstance().getService(QkApi.class).getKeepAlive(getKeepAlive(QkApplication.getContext(), tenantListBean.getSession())).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                                @Override
                                public void onNext(BaseResponse<JsonElement> baseResponse) {

                                    if (baseResponse.getCode() == 0) {
                                    } else if (baseResponse.getCode() == 10003) {
                                        String content = "会话失效或者账户在其他地方登陆";
                                        Log.d("keepAliveThread", "会话失效或者账户在其他地方登陆");
                                        // After this the token is empty, so this loop ends on its
                                        // next wake-up.
                                        QKUtils.loginOut();
                                        if (baseResponse.getValue() != null) {
                                            ClientInfo info = baseResponse.getValue(ClientInfo.class);
                                            if (info.getClientType().equals("admin")) {
                                                content = "会话失效账户被登出:\n类型：" + info.getMachine();
                                            } else {
                                                content = "会话失效或者账户在其他地方登陆:\n设备名称：" + info.getMachine() + "\n设备版本：" + info.getSys();
                                            }
                                        }
                                        if (callback != null)
                                            callback.onLoginOut(content, baseResponse.getCode());
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                }

                                @Override
                                public void onComplete() {

                                }

                            });
                }
            }
        });


    }

    /**
     * Builds a body with tempToken, wanUrl and a clientInfo object describing this device: type
     * "android", version "1.0", the device model and the Android release.
     */
    private static RequestBody getTokenRequestData(Context context, String tempToken, String wanUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("tempToken", tempToken);
        params.put("wanUrl", wanUrl);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setClientType("android");
        clientInfo.setVersion("1.0");
        clientInfo.setMachine(Build.MODEL);
        clientInfo.setSys(Build.VERSION.RELEASE);
        params.put("clientInfo", clientInfo);
        return obj2Body(params);
    }


    /**
     * Uses the same client description as getTokenRequestData, with the user id under
     * "jiyunUserId".
     */
    private static RequestBody getPeopleLoginParam(Context context, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("jiyunUserId", userId);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setClientType("android");
        clientInfo.setVersion("1.0");
        clientInfo.setMachine(Build.MODEL);
        clientInfo.setSys(Build.VERSION.RELEASE);
        params.put("clientInfo", clientInfo);
        return obj2Body(params);
    }

    /**
     * Longitude comes before latitude in the parameter list; address and token are left out of the
     * map when they are null.
     */
    private static RequestBody getLocationParam(String address, double longitude, double latitude, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        if (address != null) {
            params.put("address", address);
        }
        if (token != null) {
            params.put("token", token);
        }
        return obj2Body(params);
    }

    /**
     * The body holds only the session id.
     */
    private static RequestBody getKeepAlive(Context context, String session) {
        Map<String, Object> params = new HashMap<>();
        params.put("session", session);
        return obj2Body(params);
    }

    public static RequestBody getOssInfoRequestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("dir", "zjgd");
        return obj2Body(params);
    }

    public static RequestBody getOssInfoByTokenRequestData() {
        Map<String, Object> params = new HashMap<>();
        // The token is read at call time, so after loginOut the empty token is sent.
        params.put("token", SPUtils.getInstance().getToken());
        return obj2Body(params);
    }


    /**
     * Client type, page number and the current token go into one body; for example, page 2 gives
     * clientType "android", page 2 and the stored token.
     */
    public static RequestBody getLiveListRequestData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("clientType", "android");
        params.put("page", page);
        params.put("token", SPUtils.getInstance().getToken());
        return obj2Body(params);
    }

    public static RequestBody getAuditStateRequestData(long startTime) {
        Map<String, Object> params = new HashMap<>();
        // startTime is sent under the "id" key.
        params.put("id", startTime);
        params.put("token", SPUtils.getInstance().getToken());
        return obj2Body(params);
    }

    /**
     * Gson serializes the map, including nested objects such as ClientInfo, to a JSON string that
     * is sent as a UTF-8 JSON body.
     */
    public static RequestBody obj2Body(Map params) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return requestBody;
    }

    /**
     * 删除录制文件及其记录
     *
     * @param fileInfos 录制文件信息
     */
    public static void deleteFiles(List<FileInfoBean> fileInfos) {
        // Each non-null entry first has its file removed from disk, then has delete() called on
        // the bean itself; null entries are skipped.
        for (FileInfoBean fileInfo : fileInfos) {
            if (fileInfo != null) {
                deleteFileByPath(fileInfo.getFilePath());
                fileInfo.delete();
            }
        }
    }

    private static void deleteFileByPath(String path) {
        // Null or empty paths are ignored, so entries without a file still have their record
        // deleted.
        if (path == null || path.equals("")) {
            return;
        }
        deleteFileDirectory(path);
    }

    private static void deleteFileDirectory(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // File.delete removes only a file or an empty directory; its boolean result is
            // ignored.
            file.delete();
        }
    }

    /**
     * 获取账户登录回调
     *
     * @return QKLoginCallback
     */
    public static QKLoginCallback getCallback() {
        return callback;
    }

    /**
     * dp转px，context为空时原值返回
     *
     * @param context Context
     * @param dpValue dp
     * @return px
     */
    public static int dip2px(Context context, float dpValue) {
        // Without a context nothing is scaled and the value is only truncated, so 3.7 returns 3.
        if (context == null) {
            L.d("context_ == null" + "context_ == null" + "context_ == null" + "context_ == null");
        } else {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75
            // gives 13.75 + 0.5 = 14.25, which returns 14.
            dpValue = dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
        }
        return (int) dpValue;
    }


    /**
     * 根据非屏幕共享的推流更新音视频状态
     *
     * @param connectParticipatorBean 参与者信息
     */
    public static void fitPartnerBean(ConnectParticipatorBean connectParticipatorBean) {
        // Screen-share pushes are skipped, and each other push overwrites the flags, so the last
        // non-screen entry decides hasAudio and hasVideo. A value of 1 means on and anything else
        // off; with no such entry the flags keep their previous values.
        if (connectParticipatorBean.getPushList() != null && connectParticipatorBean.getPushList().size() != 0) {
            for (int i = 0; i < connectParticipatorBean.getPushList().size(); i++) {
                if (!"screen".equals(connectParticipatorBean.getPushList().get(i).getType())) {
                    connectParticipatorBean.setHasAudio(connectParticipatorBean.getPushList().get(i).getAudio() == 1 ? true : false);
                    connectParticipatorBean.setHasVideo(connectParticipatorBean.getPushList().get(i).getVideo() == 1 ? true : false);
                }
            }
        }
    }
}
