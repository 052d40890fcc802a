/*
 * Callback contract for gallery events in a video call: members joining, leaving and switching
 * media, chat and info updates, members pushing streams, screen sharing, camera and device
 * switches, and orientation changes.
 */
package com.qk.zjgd.rtc.BigScreen

import com.cydarex.qkwebrtcsdk.bean.ConnectParticipatorBean
import com.cydarex.qkwebrtcsdk.bean.PushBean
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean
import com.cydarex.qkwebrtcsdk.bean.UnifyAuthBean

interface BigGalleryCallback {
    fun onMemberTypeClose(memberId: String, type: String)
    fun onUserVideoAvailable(id: String, type: String)
    fun onAddScreenItem()//小窗口添加屏幕共享item（共享与学员共存时）
    fun getAllPartner(list: List<ConnectParticipatorBean>, mySelfBean: ConnectParticipatorBean?)
    fun onViewMove(ismove: Boolean, isLand: Boolean)//横竖屏转换
    fun onMemberAdd(participatorBean: ConnectParticipatorBean)//有成员加入
    fun onMemberLeave(memberId: String)//有成员离开
    fun onMemberSwitchVideo(audioOpen: Boolean, videoOpen: Boolean, memberId: String)//其他成员切换音视频
    fun updateDefaultHead()
    fun onUndateChatMsg(memberId: String, text: String)//聊天消息更新
    fun onUserMsgUpdate(id: String?, bean: ConnectParticipatorBean)//成员信息更新
    fun onUserStartPush(memberId: String, bean: PushBean)//成员推流
    fun onShowMainView(id: String)//展示成员主屏
    fun onSwitchVideo(audioOpen: Boolean, videoOpen: Boolean) //切换本地成员音视频开关
    fun onSwitchUsb()//切换外接设备
    fun onPushStateChange(pushState: Int) //推流状态切换
    fun onStartScreenShare()
    fun onSwitchCamera(front: Boolean)//切换前后摄像头
    /**
     * Two overloads pass the same focus and push state together with either a login result or a
     * unified auth result, so implementers can restore state from either sign-in path.
     */
    fun synchronizeData(rtcLoginBean: RTCLoginBean?, focusMemberId: String, focusType: String, cloudFocusId: String, pushState: Int)
    fun synchronizeData(unifyAuthBean: UnifyAuthBean?, focusMemberId: String, focusType: String, cloudFocusId: String, pushState: Int)
}
