/*
 * View contract driven by the big-screen presenter: leaving and muting, member and chat updates,
 * resolution, network stats for weak-signal and speed checks, remote-login and kick-out notices,
 * and room entry.
 */
package com.qk.zjgd.rtc.BigScreen

import com.cydarex.qkwebrtcsdk.bean.ChatBean
import com.syrira.shenhai.mvpbase.base.BaseView

import org.webrtc.StatsReport

/**
 * @描述 大屏视图层接口
 */
interface BigScreenConnectView : BaseView {

    fun muteMyself()
    fun onLeaveError(msg: String)
    fun leaveRoomSuccess(text: String)

    fun getAllPartner()
    fun onCameraClose()
    fun onSwitchVideo(audioOpen: Boolean, videoOpen: Boolean)
    fun TopviewShowByTally(signal: Int)//连接状态,设置大屏状态栏的显示，测试信号
    fun onUndateChatMsg(bean: ChatBean)
    fun onSetMyResolution(type: String)
    fun onStatsReportLow(statsReports: Array<StatsReport>?)//弱网检测
    fun onStatsReport(statsReports: Array<StatsReport>?)//网络测速
    fun onLoginRemote(msg: String)//另一处登录
    fun onKickOut(msg: String?)
    fun onEnterRoomSuccess()
    fun isLoginRemote()
}
