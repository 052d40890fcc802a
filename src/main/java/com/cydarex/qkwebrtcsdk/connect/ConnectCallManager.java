/*
 * Keeps one Socket.IO signalling connection for the caller side and turns app requests into
 * acknowledged server events. initCallManager builds a websocket-only socket and registers
 * listeners for server pushes. The package-private request methods build JSON payloads and send
 * them through emit, which either passes the server's ack to a SocketResponseCallback or at once
 * answers with code -99 when the socket is down. Login state (mLoginBean, isEnter, isReconnect)
 * drives a retry loop: each login schedules checkLogin two seconds later on the main looper, and
 * so does the connect event, so login is re-sent until a success sets isEnter or a rejection
 * clears mLoginBean. mLatestMId holds the highest message id handled, so message fetches ask only
 * for newer ones and skip repeats.
 */
package com.cydarex.qkwebrtcsdk.connect;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qk.base.util.QKSPUtils;
import com.cydarex.qkwebrtcsdk.QkWebRTC;
import com.cydarex.qkwebrtcsdk.bean.CallerCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectCalleeCallBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectEnterRoomBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean;
import com.cydarex.qkwebrtcsdk.bean.ConnectRTCLoginBean;
import com.cydarex.qkwebrtcsdk.bean.SocketMsgBean;
import com.cydarex.qkwebrtcsdk.callback.ConnectNoticeCallback;
import com.cydarex.qkwebrtcsdk.callback.QkConnectWebRTCCallback;
import com.cydarex.qkwebrtcsdk.callback.QkResponseCallback;
import com.qk.base.util.LogUtil;
import com.cydarex.qkwebrtcsdk.util.Utils;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State fields are plain fields written from socket listener threads and from the main-looper
 * checks queued by waitCheckEnter; results leave through the two registered callbacks or a
 * per-request QkResponseCallback.
 */
public class ConnectCallManager {
    private static final String TAG = "ConnectCallManager";
    /**
     * Created lazily by getInstance; every caller shares this one instance and its socket.
     */
    private static ConnectCallManager mCallManager;
    private QkConnectWebRTCCallback mQkCallback = null;
    private ConnectNoticeCallback noticeCallback = null;
    /**
     * Set when socket.io gives up reconnecting; checkSocket reads it so that the next request
     * builds a fresh socket instead of waiting on the dead one.
     */
    private boolean isReconnectError = false;
    /**
     * Guards the connect listener so a repeated connect event does not rerun login; the error,
     * reconnect and reconnect_failed handlers clear it.
     */
    private boolean isConnected = false;
    private Socket mSocket;
    /**
     * initCallManager and waitCheckEnter do nothing while this is null or empty, and
     * clearCallManager empties it to stop all reconnect and login retries.
     */
    private String socketServer = "http://line.example:9181";
    /**
     * Chooses between rtcReconnect and callerLogin when checkLogin re-sends a login.
     */
    private boolean isReconnect = false;
    /**
     * True only after a login ack with code 0; while false and mLoginBean is set, checkLogin keeps
     * re-sending the login.
     */
    private boolean isEnter = false;
    /**
     * Credentials of the last login; getRoomId reads its roomId for every request, and setting it
     * to null ends the login retry loop.
     */
    public ConnectRTCLoginBean mLoginBean;
    /**
     * -1 until the login response supplies an id; unReadMessageList only raises it, and each raise
     * is also stored through QKSPUtils.
     */
    private long mLatestMId = -1;

    private ConnectCallManager() {
    }

    /**
     * Double-checked creation of the single shared instance.
     */
    public static ConnectCallManager getInstance() {
        if (mCallManager == null) {
            synchronized (ConnectCallManager.class) {
                if (mCallManager == null) {
                    mCallManager = new ConnectCallManager();
                }
            }
        }
        return mCallManager;
    }

    /**
     * Only stores the address; it takes effect at the next initCallManager, which checkSocket also
     * calls when the socket is missing.
     */
    public void setServiceUrl(String serverUrl) {
        socketServer = serverUrl;
    }

    /**
     * Rebuilds the socket from scratch: any old socket is disconnected and its listeners removed
     * first, so handlers are never registered twice on a live connection.
     */
    public void initCallManager() {
        Log.e(TAG, "initCallManager:        " + socketServer);
        if (socketServer == null || socketServer.equals("")) {
            return;
        }
        if (mSocket != null) {
            disconnect();
        }
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.reconnectionAttempts = 5;//最大重连次数
        options.reconnectionDelay = 2000;//首次重连时间  2s
        options.timeout = 1000; //超时时间

        try {
            mSocket = IO.socket(socketServer, options);
            mSocket.on("error", onErrorMessage);
            // A connect while already entered means the link dropped and came back, so isEnter is
            // cleared and isReconnect set, and checkLogin then logs in again through rtcReconnect.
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
            // Fired once the five reconnection attempts are used up; the socket is dropped and
            // isReconnectError makes the next isSocketDisConnect call rebuild it.
            mSocket.on("reconnect_failed", args -> {
                isConnected = false;
                LogUtil.e(TAG, "重连失败");
                isReconnectError = true;
                disconnect();
            });
            mSocket.on("reconnect_error", args -> {
                LogUtil.e(TAG, "重连错误");
            });
            // The server only signals that messages exist; the list itself is fetched starting
            // after mLatestMId.
            mSocket.on("/caller/msg/notify", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    unReadMessageList(mLatestMId);
                }
            });
            mSocket.on("/caller/device/conflict", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (mQkCallback != null) {
                        mQkCallback.onDeviceConflict();
                    }
                }
            });
            // 切换房间
            mSocket.on("/caller/screen/callByUnknown", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The payload is taken as a JSONObject in args[0]; missing fields read as
                    // empty strings.
                    JSONObject data = (JSONObject) args[0];
                    Log.d(TAG, "收到房间呼叫信息: " + data.toString());
                    String roomId = data.optString("roomId", "");
                    String id = data.optString("id", "");
                    String name = data.optString("name", "");
                    String avatar = data.optString("avatar", "");
                    String type = data.optString("type", "");
                    // A call for the logged-in room, or one with no roomId, only triggers a
                    // message fetch; a call naming another room asks the notice callback to
                    // re-authenticate there. Example: logged into "A", call names "B", so
                    // onCallerByUnknownToReAuth("B") runs. With no login bean the else branch is
                    // taken.
                    if (mLoginBean != null && (mLoginBean == null || mLoginBean.getRoomId() == null || roomId.equals("") || roomId.equals(mLoginBean.getRoomId()))) {
                        unReadMessageList();
                    } else {
                        if (noticeCallback != null) {
                            Log.d(TAG, "被呼叫房间与default房间不一致，进入被呼叫房间onCallerByUnknownToReAuth()");
                            noticeCallback.onCallerByUnknownToReAuth(roomId);
                        }
                    }
                }
            });
            mSocket.connect();
            // The manager timeout is set to 4000 ms only after connect() has been issued,
            // replacing the 1000 ms given in the options.
            mSocket.io().timeout(4000);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback kind has a single slot, so registering replaces the previous callback and
     * unregistering drops it.
     */
    void registerQkCallback(QkConnectWebRTCCallback callback) {
        mQkCallback = callback;
    }

    void registerNoticeCallback(ConnectNoticeCallback callback) {
        noticeCallback = callback;
    }

    void unregisterQkCallback() {
        mQkCallback = null;
    }

    void unregisterNoticeCallback() {
        noticeCallback = null;
    }

    /**
     * Besides answering, this starts a rebuild when the socket is missing or reconnection failed;
     * otherwise socket.io's own reconnection is left running. It returns true even when a rebuild
     * starts, because connecting happens asynchronously.
     */
    synchronized boolean isSocketDisConnect() {
        if (mSocket != null && mSocket.connected()) {
            return false;
        } else {
            checkSocket();
            return true;
        }
    }

    private void checkSocket() {
        if (mSocket == null || isReconnectError) {
            isReconnectError = false;
            initCallManager();
        }
    }

    /**
     * Always clears isReconnect, so retries that checkLogin fires after this call go through
     * callerLogin directly.
     */
    void callerLogin(ConnectRTCLoginBean loginBean) {
        isReconnect = false;
        mLoginBean = loginBean;
        // The check is queued before the emit, so if no successful ack has set isEnter within two
        // seconds the login is sent again with the same bean.
        waitCheckEnter();
        JSONObject object = new JSONObject();
        try {
            object.put("id", loginBean.getId());
            object.put("roomId", loginBean.getRoomId());
            object.put("nonce", loginBean.getNonce());
            object.put("session", loginBean.getSession());
            object.put("loginSig", loginBean.getLoginSig());
            emit("/caller/login", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        String msg = emit.getString("msg");
                        // Success parses "value" into the room state and gives it to both
                        // callbacks before any call or message handling.
                        if (code == 0) { // 登录状态 房间信息
                            LogUtil.e(emit.getString("value"));
                            String data = emit.getString("value");
                            ConnectEnterRoomBean roomBean = new Gson().fromJson(data, ConnectEnterRoomBean.class);
                            if (noticeCallback != null) { // 进入房间和屏幕的状态数据回调
                                noticeCallback.onCallerEnter(roomBean);
                            }
                            if (mQkCallback != null) {
                                mQkCallback.onCallerEnter(roomBean);
                            }
                            // Taken before the message fetch below, so that fetch asks only for
                            // messages after the login's latest id.
                            mLatestMId = roomBean.getLatestMId();
                            // With call state 2 and a caller present, the call dialog opens for
                            // the logged-in room; any other state fetches pending messages.
                            if (roomBean.getCallState() == 2) { // 如果处于呼叫状态，弹窗选择
                                if (roomBean.getCaller() != null && mLoginBean != null) {
                                    CallerCallBean callBean = new CallerCallBean();
                                    callBean.setAvatar(roomBean.getCaller().getAvatar());
                                    callBean.setName(roomBean.getCaller().getName());
                                    callBean.setRoomId(mLoginBean.getRoomId());
                                    if (noticeCallback != null) {
                                        Log.d(TAG, "打开呼叫弹窗.....");
                                        noticeCallback.onCallerCall(callBean);
                                    }
                                }
                            } else { // 没有呼叫，请求msg
                                unReadMessageList();
                            }
                            QKSPUtils.getInstance().setLastMid(mLatestMId);
                            LogUtil.d("mLatestMId     " + mLatestMId);
                            // Set last, so the retry queued by this login finds isEnter true and
                            // stops.
                            isEnter = true;
                        } else {
                            // A rejection clears the login bean so checkLogin stops retrying;
                            // only -99 (no connection yet) is tried again. -8 is reported as
                            // onDeviceOtherLogin, any other code as 118.
                            if (code != -99) {
                                mLoginBean = null;
                            }
                            if (mQkCallback != null) {
                                if (code == -8) {
                                    mQkCallback.onDeviceOtherLogin();
                                } else {
                                    mQkCallback.onError(QkWebRTC.ERROR_ENTER, msg);
                                }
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
     * Sends the callee call request; the address is nested only when present. The callback gets
     * the raw code and response, and a response without "code" is only logged, so the callback is
     * not called.
     */
    void calleeCall(ConnectCalleeCallBean bean, QkResponseCallback qkCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", bean.getId());
            object.put("sig", bean.getSig());
            object.put("roomId", bean.getRoomId());
            object.put("name", bean.getName());
            object.put("avatar", bean.getAvatar());
            object.put("clientType", bean.getClientType());
            object.put("session", bean.getSession());
            object.put("type", bean.getType());
            if (bean.getAddress() != null) {
                JSONObject object1 = new JSONObject();
                object1.put("district", bean.getAddress().getDistrict());
                object1.put("city", bean.getAddress().getCity());
                object1.put("province", bean.getAddress().getProvince());
                object1.put("country", bean.getAddress().getCountry());
                object.put("address", object1);
            }
            emit("/caller/callee/call", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        if (qkCallback != null) {
                            qkCallback.onCallback(code, emit);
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
     * Asks for all members of the current room; on code 0 "value" is parsed as a
     * ConnectParticipatorBean list for onGetAllMember, otherwise onError gets 117 with the server
     * message.
     */
    void callMemberList() {
        JSONObject object = new JSONObject();
        LogUtil.e("callMemberList()");
        try {
            object.put("roomId", getRoomId());
            emit("/caller/member/list", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        if (code == 0) {
                            String data = emit.getString("value");
                            LogUtil.e("data " + data);
                            List<ConnectParticipatorBean> list = new Gson().fromJson(data, new TypeToken<List<ConnectParticipatorBean>>() {
                            }.getType());
                            if (mQkCallback != null) {
                                mQkCallback.onGetAllMember(list);
                            }
                        } else {
                            if (mQkCallback != null) {
                                String msg = emit.getString("msg");
                                mQkCallback.onError(117, msg);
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
     * Same payload as calleeCall, sent as the answer event.
     */
    void calleeAnswer(ConnectCalleeCallBean bean, QkResponseCallback qkCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", bean.getId());
            object.put("sig", bean.getSig());
            object.put("roomId", bean.getRoomId());
            object.put("name", bean.getName());
            object.put("avatar", bean.getAvatar());
            object.put("clientType", bean.getClientType());
            object.put("session", bean.getSession());
            object.put("type", bean.getType());
            if (bean.getAddress() != null) {
                JSONObject object1 = new JSONObject();
                object1.put("district", bean.getAddress().getDistrict());
                object1.put("city", bean.getAddress().getCity());
                object1.put("province", bean.getAddress().getProvince());
                object1.put("country", bean.getAddress().getCountry());
                object.put("address", object1);
            }
            emit("/caller/callee/answer", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        if (qkCallback != null) {
                            qkCallback.onCallback(code, emit);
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
     * Hangs up in the current room. Only a code-0 ack reaches qkResponseCallback; a failure goes
     * to the global onError with ERROR_LEAVE instead.
     */
    void leaveRoom(QkResponseCallback qkResponseCallback) {
        try {
            JSONObject leaveObject = new JSONObject();
            leaveObject.put("roomId", getRoomId());
            Log.d(TAG, "leaveRoom()");
            emit("/caller/callee/hangup", leaveObject, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        if (code == 0) {
                            // The room is read again when the ack arrives, so it is the room
                            // logged in at that time.
                            String leaveRoomId = getRoomId();
                            Log.d(TAG, "用户主动挂断" + leaveRoomId);
                            // Leaving the default room stored in QKSPUtils, or no room, ends
                            // there; leaving any other room asks the notice callback to
                            // re-authenticate into the default room.
                            if (leaveRoomId == null || leaveRoomId.equals("") || leaveRoomId.equals(QKSPUtils.getInstance().getDefault_roomid())) {
                                Log.d(TAG, "退出default房间" + QKSPUtils.getInstance().getDefault_roomid());
                            } else {
                                Log.d(TAG, "退出房间" + leaveRoomId + ",重新进入default房间" + QKSPUtils.getInstance().getDefault_roomid());
                                if (noticeCallback != null) {
                                    noticeCallback.onCallerByUnknownToReAuth(QKSPUtils.getInstance().getDefault_roomid());
                                }
                            }
                            if (qkResponseCallback != null) {
                                qkResponseCallback.onCallback(code, emit);
                            }
                        } else {
                            if (mQkCallback != null) {
                                String msg = emit.getString("msg");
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
     * Queues a login check and then re-sends the stored login; without a stored bean it reports
     * ERROR_ENTER instead.
     */
    void rtcReconnect() {
        isReconnect = true;
        waitCheckEnter();
        if (mLoginBean == null) {
            mQkCallback.onError(QkWebRTC.ERROR_ENTER, "重连异常,没有对象");
        } else {
            callerLogin(mLoginBean);
        }
    }

    /**
     * Sends an SDP for pulling a member's stream; the SDP text goes through Utils.str2Base64
     * before sending.
     */
    void sendPullSdp(String memberId, String sdp, String type, QkResponseCallback qkCallback) {
        JSONObject pullObject = new JSONObject();
        try {
            pullObject.put("memberId", memberId);
            pullObject.put("sdp", Utils.str2Base64(sdp));
            pullObject.put("type", type);
            pullObject.put("roomId", getRoomId());
            Log.d(TAG, "sendPullSdp:" + pullObject.toString());
            emit("/caller/pull/sdp", pullObject, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        // Read only to require the field: a response without "value" throws, and
                        // the callback then gets -1 with the raw response.
                        String value = response.getString("value");
                        if (qkCallback != null) {
                            qkCallback.onCallback(code, response);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        if (qkCallback != null) {
                            qkCallback.onCallback(-1, response);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Requests the server's push SDP for this room; the record-keep days come from QKSPUtils and
     * the local SDP goes through Utils.str2Base64.
     */
    void getServicePushSdp(String sdp, String type, int video, int audio, String resolution, QkResponseCallback qkCallback) {
        try {
            JSONObject pushObject = new JSONObject();
            pushObject.put("roomId", getRoomId());
            pushObject.put("recordKeepDay", QKSPUtils.getInstance().getKeepday());
            pushObject.put("video", video);
            pushObject.put("audio", audio);
            pushObject.put("type", type);
            pushObject.put("sdp", Utils.str2Base64(sdp));
            pushObject.put("resolution", resolution);

            LogUtil.d(TAG, "获取推流sdp");
            emit("/caller/push/sdp", pushObject, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        // A missing code becomes -1. A missing "value" throws on the next read,
                        // and then the callback gets -1 with the raw response.
                        int code = emit.optInt("code", -1);
                        LogUtil.d(TAG, type + "获取推流sdp成功");
                        String data = emit.getString("value");
                        if (qkCallback != null) {
                            qkCallback.onCallback(code, emit);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        if (qkCallback != null) {
                            qkCallback.onCallback(-1, emit);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Unlike the other requests, this returns with no callback at all when the socket is down,
     * instead of receiving emit's -99 answer.
     */
    void rtcPushSwitch(int audio, int vedio, QkResponseCallback qkCallback) {
        if (isSocketDisConnect()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("audio", audio);
            object.put("video", vedio);
            object.put("roomId", getRoomId());
            emit("/caller/push/switch", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        if (qkCallback != null) {
                            qkCallback.onCallback(code, emit);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            });
            LogUtil.d(TAG, "摄像头或麦克风" + object.toString());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Fetches messages newer than the last handled id.
     */
    void unReadMessageList() {
        unReadMessageList(mLatestMId);
    }

    /**
     * Messages are handled in list order, and only those with an id strictly greater than
     * mLatestMId. Example: mLatestMId 10 and ids 9, 11, 11, 12: 9 is skipped, 11 is handled
     * (mLatestMId becomes 11), the second 11 is skipped, and 12 is handled.
     */
    void unReadMessageList(long messageId) {
        Log.e(TAG, "unReadMessageList" + "11111");
        JSONObject object = new JSONObject();
        try {
            object.put("latestMsgId", messageId);
            object.put("roomId", getRoomId());
            emit("/caller/msg/get", object, new SocketResponseCallback() {
                @Override
                public void onResponseCallback(JSONObject emit) {
                    try {
                        int code = emit.getInt("code");
                        Log.e(TAG, "onResponseCallback codecodecode:" + code);
                        if (code == 0) {
                            String data = emit.optString("value");
                            List<SocketMsgBean> list = new Gson().fromJson(data, new TypeToken<List<SocketMsgBean>>() {
                            }.getType());
                            Log.e(TAG, "list:" + (list == null ? 0 : list.size()));
                            // 根据messageID判断屏幕，呼叫和挂断状态
                            if (list != null && list.size() > 0) {
                                Log.e(TAG, "list != null && list.size() > 0:" + data);


                                for (SocketMsgBean msg : list) {
                                    if (mLatestMId < msg.getMId()) {
                                        Log.e(TAG, "setLastMid:" + msg.getMId() + " mLatestMId：" + mLatestMId);
                                        mLatestMId = msg.getMId();
                                        QKSPUtils.getInstance().setLastMid(msg.getMId());
                                    } else {
                                        Log.e(TAG, "onResponseCallback continue::" + msg.getMId() + " mLatestMId：" + mLatestMId);
                                        continue;
                                    }
                                    Log.e(TAG, "onResponseCallback:" + data);
                                    // A screen call opens the call dialog only when it names the
                                    // logged-in room; a call for another room is only logged.
                                    if (msg.getEventType().equals("/caller/screen/call")) {
                                        // 大屏呼叫
                                        String data1 = msg.getData();
                                        Log.e(TAG, "dataStr:" + data1);
                                        CallerCallBean callBean = new Gson().fromJson(data1, CallerCallBean.class);
                                        if (callBean != null && callBean.getRoomId() != null && !callBean.getRoomId().equals("")) {
                                            Log.d(TAG, "呼叫房间：" + callBean.getRoomId() + ", 当前登录房间：" + getRoomId());
                                            if (callBean.getRoomId().equals(getRoomId())) {
                                                if (noticeCallback != null) {
                                                    Log.d(TAG, "打开呼叫弹窗.....");
                                                    noticeCallback.onCallerCall(callBean);
                                                }
                                            } else {
                                                if (noticeCallback != null) {
                                                    Log.d(TAG, "与登录房间不一致,重新进入被呼叫房间");
                                                }
                                            }
                                        }
                                    }
                                    // A hangup for another room re-authenticates into the current
                                    // login room; one for this room reports onCallerHangup. A
                                    // message with no roomId is ignored.
                                    if (msg.getEventType().equals("/caller/screen/hangup")) { // 大屏挂断
                                        String data2 = msg.getData();
                                        CallerCallBean callBean2 = new Gson().fromJson(data2, CallerCallBean.class);
                                        if (noticeCallback != null) {
                                            Log.d(TAG, "被大屏挂断");
                                            if (callBean2 != null && callBean2.getRoomId() != null && !callBean2.getRoomId().equals("")) {
                                                if (!callBean2.getRoomId().equals(getRoomId())) {
                                                    Log.d(TAG, "当前挂断房间是：" + callBean2.getRoomId() + ", 当前登录房间：" + getRoomId());
                                                    noticeCallback.onCallerByUnknownToReAuth(getRoomId());
                                                } else {
                                                    Log.d(TAG, "当前挂断房间：" + getRoomId());
                                                    noticeCallback.onCallerHangup();
                                                }
                                            }
                                        }
                                    }
                                }

                            } else {
                                Log.e(TAG, "else list != null && list.size() > 0:" + data);
                            }
                            // The whole raw "value" is passed on for any code-0 response, even
                            // when the list is empty or every message was skipped.
                            if (mQkCallback != null) {
                                mQkCallback.onNewMessages(data);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Each call queues another independent check; several may be pending at once, and each acts
     * only if login is still not entered.
     */
    private void waitCheckEnter() {
        if (socketServer == null || socketServer.length() <= 0){
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> checkLogin(), 2000);
    }

    /**
     * Re-sends login only while not entered and a login bean exists; isReconnect picks the path.
     */
    private void checkLogin() {
        if (!isEnter && mLoginBean != null) {
            if (isReconnect) {
                rtcReconnect();
            } else {
                callerLogin(mLoginBean);
            }
        }
    }

    /**
     * Clearing isConnected lets the connect handler's guard pass on the next connect event, so
     * login is checked again.
     */
    private Emitter.Listener onReConnected = args -> {
        LogUtil.d(TAG, "重连上了");
        isReconnectError = false;
        isConnected = false;
    };

    /**
     * Marks the link down so the next connect event is handled.
     */
    private Emitter.Listener onErrorMessage = args -> {
        isConnected = false;
        LogUtil.d(TAG, "错误连接" + args[0].toString());
    };

    /**
     * When the socket is down, the callback is answered at once on the calling thread with code
     * -99, which callerLogin treats as retryable. Otherwise the server ack, taken as a JSONObject
     * in args[0], is delivered on the socket's thread.
     */
    public void emit(final String event, JSONObject object, SocketResponseCallback callback) {
        if (isSocketDisConnect()) {
            if (callback != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", -99);
                    obj.put("msg", "等待连接");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "emit error" + obj.toString());
                callback.onResponseCallback(obj);
            }
            return;
        }
        mSocket.emit(event, object, new Ack() {
            int repeatTimes = 0;
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                LogUtil.d(TAG, "emit success    " + event + " emit:" + data.toString());
                if (callback != null) {
                    callback.onResponseCallback(data);
                }
            }
        });

    }

    /**
     * Emptying the URL stops checkSocket and waitCheckEnter from reconnecting or re-logging in
     * until setServiceUrl is called again; pending checks find no login bean.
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
     * All listeners are removed before the reference is dropped, so late events from the old
     * socket no longer change this manager's state.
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
     * Returns an empty string instead of null, so every payload's roomId is a string.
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
     * Clearing this while a login bean is stored makes the next checkLogin send the login again.
     */
    public void setEnter(boolean enter) {
        isEnter = enter;
    }

    /**
     * Receives either the server's ack object or emit's synthesized -99 object.
     */
    public interface SocketResponseCallback {
        void onResponseCallback(JSONObject data);
    }
}
