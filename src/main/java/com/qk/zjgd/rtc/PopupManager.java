/*
 * Shows and closes the incoming big-screen call popup. showBigScreenPopup fills the shared popup
 * with the caller's name and avatar. Accepting builds an RTC login from the saved user info, the
 * caller's room, the stored sig and the RTC session, then starts the connect activity. Cancelling
 * leaves the RTC room. closeBigScreenPopup dismisses the popup when a call is hung up.
 */
package com.qk.zjgd.rtc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.google.gson.Gson;
import com.qk.base.bean.TenantListBean;
import com.qk.base.util.QKSPUtils;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.rtc.BigScreen.BigScreenConnectActivity;
import com.qk.zjgd.rtc.BigScreen.BigScreenPopwindow;
import com.cydarex.qkwebrtcsdk.bean.CallerCallBean;
import com.cydarex.qkwebrtcsdk.bean.RTCLoginBean;
import com.cydarex.qkwebrtcsdk.connect.ConnectRtcHelper;

public class PopupManager {
    /**
     * Lazily created under a class lock. Later calls return the same object, whatever activity
     * they pass.
     */
    private static PopupManager instance = null;
    private Context context;

    private PopupManager(Activity activity) {
        // Keeps only the application context, so the singleton does not hold on to the first
        // activity.
        this.context = activity.getApplicationContext();
    }

    public static PopupManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * The user info is read once, when the popup is shown, and the accept handler uses that
     * snapshot even if the stored user changes before the tap.
     */
    public void showBigScreenPopup(Activity activity, CallerCallBean data) {
        TenantListBean userInfoBean = SPUtils.getInstance().getUserInfo();
        // The popup is itself a shared instance, so each call replaces the name, avatar and
        // listener set by the call before.
        BigScreenPopwindow popWindow = BigScreenPopwindow.getInstance(context);
        popWindow.setGuestName(data.getName());
        popWindow.setIv_head(data.getAvatar());
        popWindow.setListener(new BigScreenPopwindow.OnInteractListener() {
            @Override
            public void onClickInteract() {
                // The popup is dismissed before the activity starts, so it is not left above the
                // new screen.
                popWindow.dismiss();
                RTCLoginBean loginBean = new RTCLoginBean();
                loginBean.setId(String.valueOf(userInfoBean.getMemberId()));
                loginBean.setName(userInfoBean.getRealName());
                loginBean.setAvatar(userInfoBean.getHeadImage());
                loginBean.setRoomId(data.getRoomId());
                loginBean.setSig(QKSPUtils.getInstance().getSig());
                loginBean.setSession(SPUtils.getInstance().getRtcSession());
                // The login bean is passed to the connect activity as a Gson JSON string, with the
                // mode argument 2.
                Intent intent = BigScreenConnectActivity.Companion.getIntent(context, new Gson().toJson(loginBean, RTCLoginBean.class), 2);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                // Leaves the RTC room first and then hides the popup.
                ConnectRtcHelper.getInstance(context).leaveRoom();
                popWindow.dismiss();
            }
        });
        popWindow.setClippingEnabled(false);
        // Anchored to the activity's decor view at the bottom, with clipping off.
        popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    public void closeBigScreenPopup(Activity activity){
        BigScreenPopwindow popWindown = BigScreenPopwindow.getInstance(context);
        // Acts only when the popup reports state 1; in any other state the call does nothing.
        if (popWindown.getState() == 1){
            popWindown.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popWindown.dismiss();
        }
    }
}
