/*
 * Runs RTC screen authentication and the handling of incoming calls. startAuth posts the token,
 * session and room to the screen-auth endpoint. On success it caches the answer, writes its fields
 * to preferences, signs a login with HMAC-SHA1 and Base64, and passes it to
 * ConnectRtcHelper.callerLogin. A non-zero code goes to the QKUtils callback. A network error
 * retries after one second, but only while the room is still the latest one requested.
 * registerCallNotice sends signalling events to PopupManager or back into startAuth, and a
 * non-empty connectRoomId blocks any new authentication.
 */
package com.qk.zjgd.rtc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qk.base.QkApplication;
import com.qk.base.util.QKSPUtils;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.QkApi;
import com.qk.zjgd.R;
import com.qk.zjgd.bean.ScreenAuthBean;
import com.qk.zjgd.http.BaseResponse;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.util.Base64Utils;
import com.qk.zjgd.util.HMACSHA1;
import com.qk.zjgd.util.QKLoginCallback;
import com.qk.zjgd.util.QKUtils;
import com.cydarex.qkwebrtcsdk.bean.CallerCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectRTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.ConnectNoticeCallback;
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QKRtcManager {
    /**
     * Created eagerly. The constructor is package-private, so other classes in this package could
     * still make their own instances.
     */
    private static QKRtcManager manager = new QKRtcManager();

    public static QKRtcManager getInstance() {
        return manager;
    }

    QKRtcManager() {
    }

    /**
     * While this holds a non-empty room id, startAuth returns at once; null or an empty string
     * lets it run.
     */
    private String connectRoomId = null;

    public void setConnectRoomId(String roomid) {
        connectRoomId = roomid;
    }

    public String getConnectRoomId() {
        return connectRoomId;
    }

    /**
     * Clears only when the given id equals the stored one. For example, with "A" stored,
     * clearConnectRoomId("B") or null leaves "A" in place.
     */
    public void clearConnectRoomId(String roomid) {
        if (null != roomid && null!=connectRoomId && connectRoomId.equals(roomid)) {
            connectRoomId = null;
        }
    }

    /**
     * The default bean is set by the first successful auth and never replaced; the current bean is
     * replaced on every success.
     */
    ScreenAuthBean m_defaultScreenAuthBean = null;
    ScreenAuthBean m_currentScreenAuthBean = null;
    /**
     * The room of the latest startAuth call; reAuth compares a failed request's room with it to
     * drop out-of-date retries.
     */
    String m_currentCallingRoomId = null;

    public void startAuth(String roomId) {
        if (null != connectRoomId) {
            if (!connectRoomId.isEmpty()) {
                Log.e("startAuth", "正在连线中");
                return;
            }
        }

        // Recorded before the request is sent, so a later startAuth makes any retry still pending
        // for the earlier room a no-op.
        m_currentCallingRoomId = roomId;
        // The request runs on the IO scheduler and its result comes back on the main thread. The
        // body holds token, session and roomId, and roomId is left out when null.
        HttpModule.getInstance()
                .getService(QkApi.class)
                .getRtcScreenAuth(getRtcAutnBody(
                        QkApplication.getContext(),
                        SPUtils.getInstance().getToken(),
                        SPUtils.getInstance().getRtcSession(),
                        roomId
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<BaseResponse<JsonElement>>() {
                    @Override
                    public void onNext(BaseResponse<JsonElement> jsonElementBaseResponse) {
                        // Code 0 counts as success; any other code goes to the auth-failed
                        // callback together with that code.
                        if (jsonElementBaseResponse.getCode() == 0) {
                            ScreenAuthBean screenAuthBean = jsonElementBaseResponse.getValue(ScreenAuthBean.class);
                            if (null == m_defaultScreenAuthBean) {
                                m_defaultScreenAuthBean = screenAuthBean;
                            }
                            m_currentScreenAuthBean = screenAuthBean;
                            // Both stored room ids are overwritten on every success, even though
                            // the default bean is kept from the first one.
                            QKSPUtils.getInstance().setDefault_roomid(screenAuthBean.getRoomId());
                            QKSPUtils.getInstance().setSig(screenAuthBean.getSig());
                            QKSPUtils.getInstance().setRoomid(screenAuthBean.getRoomId());
                            QKSPUtils.getInstance().setKeepday(screenAuthBean.getRecordKeepDay());

                            Gson gson = new Gson();
                            // Gson writes a null list as the text null, and that text is what gets
                            // stored.
                            String resolutionList = gson.toJson(screenAuthBean.getResolutionList());
                            QKSPUtils.getInstance().setResolutionList(resolutionList);

                            String defaultResolution = gson.toJson(screenAuthBean.getDefaultResolution());
                            QKSPUtils.getInstance().setDefaultResolution(defaultResolution);

                            ConnectRtcHelper instance = ConnectRtcHelper.getInstance(QkApplication.getContext());
                            ConnectRTCLoginBean loginData = new ConnectRTCLoginBean();
                            loginData.setId(screenAuthBean.getId());
                            loginData.setRoomId(screenAuthBean.getRoomId());
                            // The nonce is the current time in milliseconds. The signed text is
                            // id, underscore, nonce: id "7" with nonce 123 gives "7_123".
                            loginData.setNonce(new Date().getTime());
                            loginData.setSession(SPUtils.getInstance().getRtcSession());
                            // If signing throws, the stack trace is printed and callerLogin still
                            // runs, with no login signature set.
                            try {
                                byte[] byte_sig = HMACSHA1.HmacSHA1Encrypt(loginData.getId() + "_" + loginData.getNonce(), hmacKey());
                                String thisStr = encodeBase64(byte_sig);
                                loginData.setLoginSig(thisStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            instance.callerLogin(loginData);
                        } else {
                            // The callback may be unset; then a rejected auth is only dropped.
                            QKLoginCallback callback = QKUtils.getCallback();
                            if (callback != null) {
                                callback.onAuthFailed("rtc鉴权失败", jsonElementBaseResponse.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The Handler is made on the main thread, where observeOn delivers errors.
                        // Retries have no limit and continue while reAuth still finds the same
                        // room.
                        new Handler().postDelayed(()->{reAuth(roomId);},1000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The RTC login signature's key: the setting (system property "qk.rtc.hmacKey", else the
     * resource qk_rtc_hmac_key).
     */
    private static String hmacKey() {
        String key = System.getProperty("qk.rtc.hmacKey");
        // An empty property counts as unset and falls back to the resource.
        return key == null || key.isEmpty() ? QkApplication.getContext().getString(R.string.qk_rtc_hmac_key) : key;
    }

    /**
     * Hands the signalling's call notices to the logged-in app: a big screen's call shows the
     * popup over the activity, its hangup closes it, a call into another room authenticates there.
     */
    public void registerCallNotice(Activity activity) {
        // Each handler below moves to the activity's UI thread before it touches the popup or
        // starts auth.
        ConnectRtcHelper.getInstance(QkApplication.getContext()).resignNoticeCallback(new ConnectNoticeCallback() {
            @Override
            public void onCallerEnter(ConnectEnterRoomBean roomBean) {
            }

            @Override
            public void onCallerCall(CallerCallBean callBean) {
                activity.runOnUiThread(() -> PopupManager.getInstance(activity).showBigScreenPopup(activity, callBean));
            }

            @Override
            public void onCallerByUnknownToReAuth(String roomId) {
                // Starts a new auth for the room that was named; the connectRoomId gate in
                // startAuth still applies.
                activity.runOnUiThread(() -> startAuth(roomId));
            }

            @Override
            public void onCallerHangup() {
                activity.runOnUiThread(() -> PopupManager.getInstance(activity).closeBigScreenPopup(activity));
            }
        });
    }

    private void reAuth(String roomId) {
        // The == check covers the case where both are null, and equals covers equal strings. For
        // example, after startAuth("B"), a delayed retry for "A" does nothing.
        if (m_currentCallingRoomId == roomId
                || (null != m_currentCallingRoomId && null != roomId && m_currentCallingRoomId.equals(roomId))
        ) {
            startAuth(roomId);
        }
    }

    private RequestBody getRtcAutnBody(Context context, String token, String session, String roomId) {
        Map map = new HashMap();
        map.put("token", token);
        map.put("session", session);
        // A null roomId is not put in the map, so the JSON then carries only token and session.
        if (roomId != null) {
            map.put("roomId", roomId);
        }

        return obj2Body(map);
    }

    /**
     * Gson turns the map into JSON, sent with a UTF-8 JSON media type.
     */
    public static RequestBody obj2Body(Map map) {
        Gson gson = new Gson();
        String content = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
    }

    public static String encodeBase64(byte[] data) {
        String dataBase64Str = "";
        // From API 26 the standard java.util.Base64 encoder is used; older devices fall back to
        // Base64Utils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Base64.Encoder encoder = Base64.getEncoder();
            final byte[] textByte = data;
            dataBase64Str = new String(encoder.encode(textByte));
        } else {
            dataBase64Str = Base64Utils.encode(data);
        }
        return dataBase64Str;
    }

    /**
     * 判断某一应用是否正在前台运行
     */
    public boolean isAppForeground(String packageName) {
        ActivityManager am = (ActivityManager) QkApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is fetched, and its top activity's package is the one
        // compared.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ComponentName componentInfo = tasks.get(0).topActivity;
        String topActivityPackageName = componentInfo.getPackageName();
        // An empty package name gives false; otherwise the result is true only on an exact match.
        if (TextUtils.isEmpty(topActivityPackageName)) {
            return false;
        }
        if (topActivityPackageName.equals(packageName)) {
            return true;
        }
        return false;
    }
}
