/*
 * String constants naming signaling request paths and event names. They are grouped as IO_RTC_
 * requests, EVENT_ line notifications, EVENT_RTC_ and EVENT_RTC_REC_ room events, and
 * CONNECT_EVENT_RTC_ caller events. Many names share one value; for example, IO_RTC_MUTE_ALL and
 * EVENT_MUTE_ALL are both "/line/mute/all" under "/ctl/". Code comparing an incoming name against
 * either constant therefore matches the same event.
 */
package com.cydarex.qkwebrtcsdk.service;

public class QkWebRTCEvent {
    /**
     * Unlike most paths here, this one, IO_RTC_ALL_NUMBER and IO_RTC_GET_STOP_PUSH have no leading
     * slash and use "sdk/" or "webrtc/" prefixes, so they must be matched exactly as written.
     */
    public static final String IO_RTC_LOGIN = "sdk/auth";
    public static final String IO_RTC_ROOM_INFO = "/line/room/info";
    /**
     * Same value as EVENT_RTC_ENTER and EVENT_RTC_REC_ENTER.
     */
    public static final String IO_RTC_ENTER_ROOM = "/rtc/enter";
    /**
     * "/line/enter" and "/line/leave" are separate from the IO_RTC_LEAVE_ROOM request path
     * "/line/room/leave".
     */
    public static final String EVENT_ENTER               = "/line/enter"; // 进入通知
    public static final String EVENT_LEAVE               = "/line/leave";
    public static final String IO_RTC_LEAVE_ROOM = "/line/room/leave";
    // 发推
    public static final String IO_RTC_GET_STOP_PUSH = "webrtc/sdp/push/stop";
    /**
     * The push counterpart IO_RTC_GET_PUSH_SDP has the same value as EVENT_PUSH, "/line/sdp/push".
     */
    public static final String IO_RTC_GET_PULL_SDP = "/line/sdp/pull";
    // 收推
    public static final String IO_RTC_GET_PUSH_SDP = "/line/sdp/push";
    //其他IO事件
    public static final String IO_RTC_CAMERA_CLOSE = "/line/ctl/camera/close";  //相机关闭（主）
    /**
     * Same value as EVENT_SET_FOCUS.
     */
    public static final String IO_RTC_FOCUS_SET = "/line/ctl/focus/set"; //焦点设置
    // 允许分辨率
    public static final String IO_RTC_RESOLUTION = "/line/ctl/resolution/set";
    // 开始直播
    public static final String IO_RTC_LIVE_START = "/line/room/live/start";
    // 关闭直播
    public static final String IO_RTC_LIVE_STOP = "/line/room/live/stop";
    // 停止房间直播
    public static final String IO_RTC_CONNECT_STOP = "/line/room/stop";
    // 上报电量
    public static final String IO_RTC_BATTERY_UPDATE = "/line/battery/update";
    // 踢出用户
    public static final String IO_RTC_KICK_USER = "/line/ctl/kickout";
    // 布局
    public static final String IO_RTC_LAYOUT_SET = "/line/ctl/layout/set";
    // 静音一个
    public static final String IO_RTC_MUTE_USER = "/line/ctl/mute/one";
    // 静音全部
    public static final String IO_RTC_MUTE_ALL = "/line/ctl/mute/all";
    // 设置屏幕共享
    public static final String IO_RTC_PERMISSION_SCREEN = "/line/ctl/screen/one";
    // 关闭屏幕共享
    public static final String IO_RTC_STOP_SCREEN = "/line/screen/close";
    // 锁定房间
    public static final String IO_RTC_LOCK_ROOM = "/line/ctl/lock/set";
    // 成员列表
    public static final String IO_RTC_WATCHER_LIST = "/line/watcherList";

    /**
     * Differs from IO_RTC_WATCHER_LIST only in its last path segment.
     */
    public static final String IO_RTC_PARTNER_LIST = "/line/participatorList";
    // 获取所有在线
    public static final String IO_RTC_ALL_NUMBER = "sdk/room/member/onlineList";
    // 设置可踢出状态
    public static final String IO_RTC_KICK_SET = "/line/ctl/kickoutSave/set";


    /**
     * From here to EVENT_SCREEN_CLOSE, most names repeat an IO_RTC_ value above. These include
     * layout, room stop, camera, mute all and one, kickout, resolution, kickout-save, focus,
     * battery, lock, and screen one and close.
     */
    public static final String EVENT_LAYOUT_SET          = "/line/ctl/layout/set";             // 布局设置
    public static final String EVENT_CONNECT_STOP        = "/line/room/stop";                 // 关闭主持人连线
    public static final String EVENT_PUSH                = "/line/sdp/push"; // 主持人 开始收推
    public static final String EVENT_CAMERA_SET          = "/line/ctl/camera/close";          // 相机设置
    public static final String EVENT_MUTE_ALL            = "/line/ctl/mute/all";               // 一键静音
    public static final String EVENT_MUTE_ONE            = "/line/ctl/mute/one";               // 禁言某人
    public static final String EVENT_KICK_OUT            = "/line/ctl/kickout";               // 踢出管理
    /**
     * Message, member and role updates have no IO_RTC_ counterpart.
     */
    public static final String EVENT_MSG_NEW             = "/line/message/notify";           // 消息通知
    public static final String EVENT_MSG_UPDATE          = "/line/member/update";           // 成员更新
    public static final String EVENT_ROLE_CHANGE         = "/line/role/update";              // 角色更新
    public static final String EVENT_RTC_RECONNECT       = "/rtc/reconnect";             // 重连通知
    public static final String EVENT_RESOLUTION_SET      = "/line/ctl/resolution/set";         // 分辨率设置
    public static final String EVENT_UPDATE_NAME         = "/line/ctl/name/update";       // 更新昵称
    public static final String EVENT_SET_KICK_OUT_STATE  = "/line/ctl/kickoutSave/set";           // 设置可踢出状态
    public static final String EVENT_SET_FOCUS           = "/line/ctl/focus/set";
    public static final String EVENT_UPDATE_BATTERY      = "/line/battery/update";           // 电量上报
    /**
     * Conflict and room ban are also notification-only values.
     */
    public static final String EVENT_CONFLICT            = "/line/device/conflict";             // 设备冲突
    public static final String EVENT_LOCK                = "/line/ctl/lock/set";         // 房间锁定
    public static final String EVENT_SCREEN_ONE          = "/line/ctl/screen/one";           // 屏幕共享
    public static final String EVENT_SCREEN_CLOSE        = "/line/screen/close";           // 屏幕共享关闭
    public static final String EVENT_ROOM_BAN            = "/line/room/ban";           // 房间封禁
    /**
     * "/line/live/start" and "/line/live/stop" do not equal IO_RTC_LIVE_START or IO_RTC_LIVE_STOP,
     * which sit under "/line/room/live/", so request and event names for live streaming never
     * match each other.
     */
    public static final String EVENT_LIVE_START          = "/line/live/start";                 // 开始直播
    public static final String EVENT_LIVE_STOP           = "/line/live/stop";                 // 结束直播

    /**
     * The chat, push sdp, close, leave, enter and switch values in this block are repeated by the
     * EVENT_RTC_REC_ block below.
     */
    public static final String EVENT_RTC_CHAT = "/rtc/chat";            //im消息
    /**
     * Same value as EVENT_RTC_REC_PUSH, "/rtc/push/sdp".
     */
    public static final String EVENT_RTC_PUSH_SDP = "/rtc/push/sdp";
    public static final String EVENT_RTC_PULL_SDP = "/rtc/pull/sdp";
    public static final String EVENT_RTC_CLOSE = "/rtc/push/close";            //取消收推
    public static final String EVENT_RTC_LEAVE = "/rtc/leave";              //退出房间
    public static final String EVENT_RTC_ENTER = "/rtc/enter";            //进入
    public static final String EVENT_RTC_SWITCH = "/rtc/push/switch";        //切换链接
    /**
     * "/rtc/tally" differs from EVENT_RTC_REC_TALLY, so the two tally names are not
     * interchangeable.
     */
    public static final String EVENT_RTC_TALLY = "/rtc/tally";              //灯信号
    public static final String EVENT_RTC_MSG_NOTIFY = "/rtc/msg/notify";
    public static final String EVENT_RTC_MES_GET = "/rtc/msg/get";          //消息获取
    /**
     * "/rtc/device/conflict" differs from EVENT_CONFLICT "/line/device/conflict" and the caller
     * variant below.
     */
    public static final String EVENT_RTC_DEVICE_CONFLICT = "/rtc/device/conflict";
    // 收推
    public static final String EVENT_RTC_REC_PUSH = "/rtc/push/sdp";
    public static final String EVENT_RTC_REC_CLOSE = "/rtc/push/close";            //取消收推
    public static final String EVENT_RTC_REC_LEAVE = "/rtc/leave";              //退出房间
    public static final String EVENT_RTC_REC_ENTER = "/rtc/enter";            //进入
    public static final String EVENT_RTC_REC_SWITCH = "/rtc/push/switch";        //切换链接
    /**
     * Uses a "/director/" prefix, unlike every other EVENT_RTC_REC_ value.
     */
    public static final String EVENT_RTC_REC_TALLY = "/director/signal";              //灯信号
    // 接收 收推 event
    public static final String EVENT_RTC_REC_KICKOUT = "/rtc/kickout";
    public static final String EVENT_RTC_REC_CHAT = "/rtc/chat";            //im消息
    /**
     * "/rtc/room/stop" is distinct from EVENT_CONNECT_STOP "/line/room/stop".
     */
    public static final String EVENT_RTC_REC_STOP = "/rtc/room/stop";
    public static final String EVENT_RTC_REC_DRAGIN = "/rtc/dragin";


    //回调相关
    // 电话呼叫
    public static final String CONNECT_EVENT_RTC_CALLEECALL = "/caller/callee/call";
    // 结束呼叫
    public static final String CONNECT_EVENT_RTC_REC_LEAVE = "/caller/callee/hangup";
    // 接受呼叫
    public static final String CONNECT_EVENT_RTC_CALLEEANSWER = "/caller/callee/answer";
    // 成员列表
    public static final String CONNECT_EVENT_RTC_CALL_MEMBERLIST = "/caller/member/list";
    // 用户登录
    public static final String CONNECT_EVENT_RTC_REC_ENTER = "/caller/login";
    // webrtc上传切片信息
    public static final String CONNECT_EVENT_RTC_PUSH_SDP = "/caller/push/sdp";
    // webrtc拉取切片信息
    public static final String CONNECT_EVENT_RTC_PULL_SDP = "/caller/pull/sdp";
    // 流切换
    public static final String CONNECT_EVENT_RTC_REC_SWITCH = "/caller/push/switch";
    /**
     * These mirror EVENT_RTC_MES_GET and EVENT_RTC_MSG_NOTIFY under the "/caller/" prefix.
     */
    public static final String CONNECT_EVENT_RTC_MSG_GET = "/caller/msg/get";
    public static final String CONNECT_EVENT_RTC_MSG_NOTIFY = "/caller/msg/notify";
    // 设备冲突
    public static final String CONNECT_EVENT_RTC_DEVICE_CONFLICT = "/caller/device/conflict";
    // 接听屏幕共享
    public static final String CONNECT_EVENT_RTC_SCREEN_ANSWER = "/caller/screen/answer";
    /**
     * Shares the "/caller/screen/" prefix with the answer, call and hangup events.
     */
    public static final String CONNECT_EVENT_RTC_CALL_BY_UNKNOWN = "/caller/screen/callByUnknown";
    // 呼叫屏幕共享
    public static final String CONNECT_EVENT_RTC_SCREEN_CALL = "/caller/screen/call";
    // 挂断屏幕共享
    public static final String CONNECT_EVENT_RTC_SCREEN_HANGUP = "/caller/screen/hangup";


    /**
     * Private so the class is used only as a holder of static constants.
     */
    private QkWebRTCEvent() {

    }
}
