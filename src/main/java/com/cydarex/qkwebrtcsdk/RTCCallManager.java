/*
 * Keeps one Socket.IO connection for a real-time room and turns socket events and acknowledgements
 * into QkCloudWebRTCCallback calls. initCallManager builds the socket from the address stored in
 * QKSPUtils. Every request then goes through emit, which answers with a synthetic code -99 instead
 * of sending when the socket is down. Room entry is kept alive by a loop: enterRoom and
 * rtcReconnect schedule checkLogin two seconds later on the main thread, and checkLogin sends
 * again while isEnter is false and mLoginBean is set. After a room has been entered, the connect
 * listener switches that loop from /rtc/enter to /rtc/reconnect.
 */
package com.cydarex.qkwebrtcsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.qk.base.util.QKSPUtils;
import com.cydarex.qkwebrtcsdk.bean.EnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean;
import com.cydarex.qkwebrtcsdk.callback.QkCloudWebRTCCallback;
import com.cydarex.qkwebrtcsdk.callback.QkResponseCallback;
import com.qk.base.util.LogUtil;
import com.cydarex.qkwebrtcsdk.util.Utils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class RTCCallManager {
    private static RTCCallManager mCallManager;
    private Socket mSocket;
    private final static String TAG = "RTCQkWebRtcSdk";
    /**
     * The single listener for room events; registering another replaces it. Every delivery checks
     * for null because the listener may be unregistered at any time.
     */
    private QkCloudWebRTCCallback mQkCallback = null;
    /**
     * Credentials of the room being entered; while it is non-null, checkLogin keeps retrying.
     * leaveRoom and clearCallManager also clear it.
     */
    public RTCLoginBean mLoginBean;
    /**
     * Set when the library gives up reconnecting; checkSocket then builds a fresh socket instead
     * of waiting on the discarded one.
     */
    private boolean isReconnectError = false;
    /**
     * Guard for the connect listener so that repeated connect events do not run checkLogin twice;
     * the error and reconnect listeners clear it.
     */
    private boolean isConnected = false;
    private String socketServer = "http://" + QKSPUtils.getInstance().getSocketService();
    /**
     * Chooses which request checkLogin resends: true sends /rtc/reconnect, false sends /rtc/enter.
     */
    private boolean isReconnect = false;
    /**
     * True once the server has accepted an enter or a reconnect with code 0; it stops the
     * checkLogin retry loop.
     */
    private boolean isEnter = false;
    private RTCCallManager() {

    }

    /**
     * Created lazily; the second null check inside the synchronized block keeps two racing threads
     * from building two instances.
     */
    public static RTCCallManager getInstance() {
        if (mCallManager == null) {
            synchronized (RTCCallManager.class) {
                if (mCallManager == null) {
                    mCallManager = new RTCCallManager();
                }
            }
        }
        return mCallManager;
    }

    public void setServiceUrl(String url) {
        socketServer = url;
        QKSPUtils.getInstance().setSocketService(url);
        LogUtil.e(QKSPUtils.getInstance().getSocketService());
    }


    /**
     * Builds the socket from the stored address; a null or empty address leaves the manager
     * without a socket. Any existing socket is disconnected and stripped of its listeners first,
     * so the old connection is dropped before a new one is built.
     */
    void initCallManager() {
        String service = QKSPUtils.getInstance().getSocketService();
        socketServer = "http://" + service;
        Log.e(TAG, "initCallManager:        " + socketServer);
        if (service == null || service.equals("")) {
            return;
        }
        if (mSocket != null) {
            disconnect();
        }
        // Websocket transport only; the library retries 5 times, 2000 ms apart, before firing
        // reconnect_failed.
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.reconnectionAttempts = 5;
        options.reconnectionDelay = 2000;
        options.timeout = 1000;            // 1秒连接超时
        try {
            mSocket = IO.socket(socketServer, options);
            mSocket.on("error", onErrorMessage);

            // When the socket connects or reconnects after a room was entered, isEnter is dropped
            // and isReconnect is set. checkLogin then sends /rtc/reconnect with the saved
            // credentials instead of joining anew.
            mSocket.on("connect", args -> {
                if (isConnected) {
                    return;
                }
                LogUtil.e(TAG, "连接上了");
                isConnected = true;
                if (isEnter) {
                    isEnter = false;
                    isReconnect = true;
                }
                checkLogin();
            });
            mSocket.on("reconnect", onReConnected);
            mSocket.on("connect_timeout", args -> {
                LogUtil.e(TAG, "超时");
            });
            // Once the five attempts are used up, the socket is discarded. isReconnectError makes
            // the next isSocketDisConnect call rebuild it through checkSocket.
            mSocket.on("reconnect_failed", args -> {
                isConnected = false;
                LogUtil.e(TAG, "重连失败");
                isReconnectError = true;
                disconnect();
            });
            mSocket.on("reconnect_error", args -> {
                LogUtil.e(TAG, "重连错误");
            });
            // These server pushes are not read for a payload; each one only triggers the matching
            // callback.
            mSocket.on("/rtc/msg/notify", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (mQkCallback != null) {
                        mQkCallback.onHasNewMessage();
                    }
                }
            });

            mSocket.on("/rtc/device/conflict", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (mQkCallback != null) {
                        mQkCallback.onDeviceConflict();
                    }
                }
            });
            mSocket.on("/rtc/room/stop", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (mQkCallback != null) {
                        mQkCallback.onRtcRoomStop();
                    }
                }
            });
            mSocket.connect();
            // Sets the manager's timeout to 4000 ms after connect has been started, alongside the
            // 1000 ms given in the options.
            mSocket.io().timeout(4000);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears isConnected so the guard in the connect listener lets the next connect event through,
     * and clears the failure flag.
     */
    private Emitter.Listener onReConnected =
            args -> {
                LogUtil.d(TAG, "重连上了");
                isReconnectError = false;
                isConnected = false;
            };

    /**
     * Reads args[0], so an error event is expected to carry at least one argument.
     */
    private Emitter.Listener onErrorMessage =
            args -> {
                isConnected = false;
                LogUtil.d(TAG, "错误连接" + args[0].toString());
            };

    void registerQkCallback(QkCloudWebRTCCallback callback) {
        mQkCallback = callback;
    }

    void unregisterQkCallback() {
        mQkCallback = null;
    }

    /**
     * Returns true when there is no socket or it is not connected, and as a side effect asks
     * checkSocket to rebuild. While the library is still retrying, checkSocket leaves the existing
     * socket alone.
     */
    synchronized boolean isSocketDisConnect() {
        if (mSocket == null || !mSocket.connected()) {
            checkSocket();
            return true;
        } else {
            return false;
        }
    }


    private void checkSocket() {
        if (mSocket == null || isReconnectError) {
            isReconnectError = false;
            initCallManager();
        }
    }

    /**
     * Starts the enter loop: the delayed checkLogin resends this request every 2 s until isEnter
     * is true or mLoginBean is cleared. Example: with the socket down, emit answers -99 at once
     * and the bean is kept; 2 s later checkLogin calls enterRoom again. Each -99 also reaches
     * onError as ERROR_ENTER.
     */
    void enterRoom(RTCLoginBean rtcLoginBean) {
        isReconnect = false;
        mLoginBean = rtcLoginBean;
        waitCheckEnter();
        JSONObject jm = new JSONObject();
        try {
            jm.put("id", rtcLoginBean.getId());
            jm.put("session", rtcLoginBean.getSession());
            jm.put("roomId", rtcLoginBean.getRoomId());
            jm.put("sig", rtcLoginBean.getSig());
            jm.put("name", rtcLoginBean.getName());
            // clientType is fixed to android. name and avatar are sent here but not by
            // rtcReconnect.
            jm.put("clientType", "android");
            jm.put("avatar", rtcLoginBean.getAvatar());
            jm.put("forceEnter", rtcLoginBean.isForceEnter());
            Log.d(TAG, "加入房间" + jm.toString());
            emit("/rtc/enter", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // A rejection clears the login bean, so checkLogin stops retrying; only
                        // -99 (no connection yet) is tried again.
                        if (code != 0 && code != -99) {
                            mLoginBean = null;
                        }
                        // Code -8 is reported as a login from another device; every other non-zero
                        // code, -99 included, goes to onError.
                        if (mQkCallback != null) {
                            if (code == 0) {
                                String value = jsonObject.getString("value");
                                EnterRoomBean enterRoomBean = new Gson().fromJson(value, EnterRoomBean.class);
                                Log.d(TAG, "加入房间成功" + jsonObject.toString());
                                mQkCallback.onRoomMemberInfos(enterRoomBean);
                            } else if (code == -8) {
                                mQkCallback.onDeviceOtherLogin();
                            } else {
                                mQkCallback.onError(QkWebRTC.ERROR_ENTER, msg);
                            }
                        }
                        // isEnter is set even when no callback is registered, so the retry loop
                        // stops on success either way.
                        if (code == 0) {
                            isEnter = true;
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * getRoomId reads mLoginBean, so the room id goes into the payload before the bean is cleared;
     * clearing it first would send an empty id. Clearing the bean also stops the checkLogin loop.
     * isEnter is left unchanged here.
     */
    void leaveRoom(QkResponseCallback responseCallback) {
        try {
            JSONObject jm = new JSONObject();
            jm.put("roomId", getRoomId());
            LogUtil.d(TAG, "退出房间");
            mLoginBean = null;
            emit("/rtc/leave", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        // Only success reaches responseCallback; failures, -99 included, go to the
                        // registered callback as ERROR_LEAVE.
                        if (code == 0) {
                            if (responseCallback != null) {
                                responseCallback.onCallback(code,jsonObject);
                            }
                        } else {
                            if (mQkCallback != null) {
                                String msg = jsonObject.getString("msg");
                                mQkCallback.onError(QkWebRTC.ERROR_LEAVE, msg);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Resends the saved credentials under /rtc/reconnect. The delayed checkLogin is scheduled
     * before the null check, but with no bean it does nothing. Non-zero codes produce no callback
     * and keep the bean, so the request repeats every 2 s until the server answers 0.
     */
    void rtcReconnect() {
        isReconnect = true;
        waitCheckEnter();
        RTCLoginBean rtcLoginBean = mLoginBean;
        if (rtcLoginBean == null) {
            if (mQkCallback != null) {
                mQkCallback.onError(QkWebRTC.ERROR_ENTER, "重连异常,没有对象");
            }
            return;
        }
        JSONObject jm = new JSONObject();
        try {
            jm.put("id", rtcLoginBean.getId());
            jm.put("session", rtcLoginBean.getSession());
            jm.put("roomId", rtcLoginBean.getRoomId());
            jm.put("sig", rtcLoginBean.getSig());
            emit("/rtc/reconnect", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        // A response without msg throws here and is only logged, so isEnter stays
                        // false and the loop retries.
                        String msg = jsonObject.getString("msg");
                        if (mQkCallback != null) {
                            if (code == 0) {
                                String value = jsonObject.getString("value");
                                EnterRoomBean enterRoomBean = new Gson().fromJson(value, EnterRoomBean.class);
                                LogUtil.d(TAG, "重连成功" + jsonObject.toString());
                                mQkCallback.onReconnected(enterRoomBean);
                            }
                        }
                        if (code == 0) {
                            isEnter = true;
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //获取拉流的sdp
    void sendPullSdp(String memberId, String sdp, String type, QkResponseCallback responseCallback) {

        JSONObject jm = new JSONObject();
        try {
            jm.put("memberId", memberId);
            // The SDP is passed through Utils.str2Base64 before sending, as in getServicePushSdp.
            jm.put("sdp", Utils.str2Base64(sdp));
            jm.put("type", type);
            jm.put("roomId", getRoomId());
            emit("/rtc/pull/sdp", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    // optInt returns -1 when code is absent, so the callback still fires. It
                    // receives the whole response, including the -99 one built by emit.
                    int code = jsonObject.optInt("code", -1);
                    if (responseCallback != null) {
                        responseCallback.onCallback(code,jsonObject);
                    }

                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    void getServicePushSdp(String sdp, String type, int video, int audio, String resolution, QkResponseCallback responseCallback) {

        JSONObject jm = new JSONObject();
        try {
            jm.put("roomId", getRoomId());
            jm.put("video", video);
            jm.put("audio", audio);
            jm.put("type", type);
            jm.put("sdp", Utils.str2Base64(sdp));
            jm.put("resolution", resolution);
            LogUtil.d(TAG, "获取推流sdp");
            emit("/rtc/push/sdp", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    int code = jsonObject.optInt("code", -1);
                    // Logged for every response, whatever its code, so the caller must check the
                    // code.
                    LogUtil.d(TAG, type + "获取推流sdp成功");
                    if (responseCallback != null) {
                        responseCallback.onCallback(code,jsonObject);
                    }

                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    void rtcPushSwitch(int audio, int video, QkResponseCallback responseCallback) {
        // Unlike the other requests, this one returns without calling responseCallback when the
        // socket is down, so the caller gets no -99 answer.
        if (isSocketDisConnect()) {
            return;
        }

        JSONObject jm = new JSONObject();
        try {
            jm.put("audio", audio);
            jm.put("video", video);
            jm.put("roomId", getRoomId());
            emit("/rtc/push/switch", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        if (responseCallback != null) {
                            responseCallback.onCallback(code,jsonObject);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
            LogUtil.d(TAG, "摄像头或麦克风" + jm.toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    void rtcPushClose(String type, QkResponseCallback responseCallback) {
        JSONObject jm = new JSONObject();
        try {
            jm.put("type", type);
            jm.put("roomId", getRoomId());
            // There is no connection pre-check here, so a down socket yields the -99 response
            // through emit.
            emit("/rtc/push/close", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        if (responseCallback != null) {
                            responseCallback.onCallback(code,jsonObject);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
            LogUtil.d(TAG, "摄像头或麦克风" + jm.toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }


    void unReadMessageList(long latestMsgId) {
        JSONObject jm = new JSONObject();
        try {
            jm.put("latestMsgId", latestMsgId);
            jm.put("roomId", getRoomId());
            emit("/rtc/msg/get", jm, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject jsonObject) {
                    try {
                        LogUtil.d(TAG, "onResponseCallback" + jsonObject.toString());
                        int code = jsonObject.getInt("code");
                        // Only code 0 is forwarded, as the raw value string (empty if missing) for
                        // the callback to parse; other codes are dropped after logging.
                        if (code == 0) {
                            if (mQkCallback != null) {
                                String messages = jsonObject.optString("value");
                                mQkCallback.onNewMessages(messages);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                }
            });
            LogUtil.d(TAG, "摄像头或麦克风" + jm.toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


    /**
     * Posts to the main looper, so checkLogin and any resend it triggers run on the main thread
     * two seconds later.
     */
    private void waitCheckEnter() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            checkLogin();
        }, 2000);
    }

    /**
     * Does nothing once entered or when there is no saved bean. Otherwise it resends enter or
     * reconnect, and that request schedules the next check, which keeps the loop going.
     */
    private void checkLogin() {
        if (!isEnter) {
            if (mLoginBean != null) {
                if (isReconnect) {
                    rtcReconnect();
                } else {
                    enterRoom(mLoginBean);
                }
            }
        }

    }


    /**
     * When the socket is disconnected, nothing is sent and the callback is invoked synchronously
     * on the caller's thread with code -99. Otherwise the reply arrives through the socket
     * acknowledgement.
     */
    public void emit(String key, JSONObject jm, final SocketResponseCallback responseCallback) {
        if (isSocketDisConnect()) {
            if (responseCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", -99);
                    jsonObject.put("msg", "等待连接");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "emit error" + jsonObject.toString());
                responseCallback.onResponseCallback(jsonObject);
            }
            return;
        }
        mSocket.emit(key, jm, new Ack() {
            int repeatTimes = 0;

            @Override
            public void call(Object... args) {
                // The acknowledgement's first argument is cast to JSONObject, so the server is
                // expected to acknowledge each event with an object.
                JSONObject json = (JSONObject) args[0];
                LogUtil.d(TAG, "emit success" + key + " emit:" + json.toString());
                if (responseCallback != null) {
                    responseCallback.onResponseCallback(json);
                }
            }
        });
    }

    public interface SocketResponseCallback {
        void onResponseCallback(JSONObject jsonObject);
    }

    /**
     * Emptying the stored address makes later initCallManager calls return early until
     * setServiceUrl provides a new one.
     */
    public void clearCallManager() {
        setServiceUrl("");
        isReconnect = false;
        isConnected = false;
        mLoginBean = null;
        isEnter = false;
        disconnect();
    }

    /**
     * off() removes every listener before the reference is dropped, so events from the discarded
     * socket reach no listener here. The null reference is what checkSocket looks for when
     * deciding to rebuild.
     */
    private void disconnect() {
        LogUtil.d(TAG, "disconnect");
        if (mSocket != null) {
            LogUtil.d(TAG, "disconnect2");
            mSocket.disconnect();
            mSocket.off();
            mSocket = null;

        }
    }

    /**
     * Returns an empty string when no room is saved, so requests made after leaveRoom carry an
     * empty roomId.
     */
    private String getRoomId() {
        if (mLoginBean != null && mLoginBean.getRoomId() != null) {
            return mLoginBean.getRoomId();
        }
        return "";
    }

    public boolean isEnter() {
        return isEnter;
    }

    /**
     * Lets callers stop or restart the retry loop directly; setting false while a bean is saved
     * makes the next checkLogin resend.
     */
    public void setEnter(boolean enter) {
        isEnter = enter;
    }
}
