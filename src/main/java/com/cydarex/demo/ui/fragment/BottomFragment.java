/*
 * Runs the live screen's bottom bar. The inflated layout supplies the start/stop, settings,
 * snapshot, text and beauty buttons. A second set of camera, flash, audio, switch-picture, graphic
 * and focus buttons is built in code and shown in a popup when the settings button is pressed. All
 * of these buttons lead to one onClick, which toggles state kept on the host LiveActivity and its
 * LiveContext and swaps the button icon. The flash, focus, audio and camera toggles show a prompt
 * popup, which a four-second Timer closes by posting EVT_FOCUS_TIP on the event bus.
 */
package com.cydarex.demo.ui.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cydarex.clientsdk.LiveContext;
import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.widget.PromptPopuWindow;
import com.cydarex.demo.utils.ConfigureConstants;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.RnToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

public class BottomFragment extends BaseFragment {

    /**
     * Event name posted by the prompt timer; onFocusTip receives it and closes the prompt.
     */
    public static final String EVT_FOCUS_TIP = "LivePage.EVT_FOCUS_TIP";

    private ImageView ivVideo, ivSetting, ivTakePicture, ivLiveText, ivLiveBeauty;

    private ImageView ivSwitchCamera, ivFlash, ivFocus, ivAudio, ivSwitchPic, ivCG;

    /**
     * Prompt popup filled and shown by showTip; it is created in onPostActivityCreated, so onPause
     * and onDestroy depend on that having run.
     */
    protected PromptPopuWindow popuTip;

    private LinearLayout llBottomBar;

    /**
     * Built once by initLiveSettingBtn and reused as the content of every settings popup.
     */
    private LinearLayout btnPanel;
    /**
     * Created on the first settings tap and set back to null in onPause, so the next tap builds a
     * new popup around the same btnPanel.
     */
    private PopupWindow setingPopu;
    private LiveActivity activity;
    /**
     * Holds LinearLayout.HORIZONTAL or VERTICAL, chosen from the configured orientation; it
     * decides the button margins, the popup animation and the popup offsets.
     */
    private int horizontal;
    private int[] location;
    private int picturecount = 0;
    public static final String RESTART_RECORD = "LivePage.RESTART_RECORD";// 重新录制的通知
    public static final String SDCARD_STORAGE_FULL = "LivePage.SDCARD_STORAGE_FULL";// sd卡存储空间满的通知
    public static final String SDCARD_STATUS_FAILURE = "LivePage.SDCARD_STATUS_FAILURE";// sd卡不可用的通知
    /**
     * Event posted when the switch-picture button is pressed; handling it is left to whatever
     * receives it.
     */
    public static final String PRESS_SWITCH_PIC = "PRESS_SWITCH_PIC";
    /**
     * At most one pending prompt-close timer; stopTipTimer cancels it and clears the field.
     */
    private Timer focusTimer = null;

    //防切换太快
    private long lastClickTime;

    /**
     * Inflates the bar and sends clicks from its five buttons to this fragment; the popup buttons
     * are made later because getLiveSettingBtn needs the activity field.
     */
    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        View bottomView = inflater.inflate(R.layout.fragment_live_bottombar, container, false);
        ivVideo = (ImageView) bottomView
                .findViewById(R.id.iv_video);
        ivSetting = (ImageView) bottomView
                .findViewById(R.id.iv_setting);
        ivTakePicture = (ImageView) bottomView
                .findViewById(R.id.iv_take_picture);
        ivLiveText = (ImageView) bottomView
                .findViewById(R.id.iv_live_text);
        ivLiveBeauty = (ImageView) bottomView
                .findViewById(R.id.iv_live_beauty);
        ivLiveBeauty.setOnClickListener(this);


        ivLiveText.setOnClickListener(this);
        ivTakePicture.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivVideo.setOnClickListener(this);

        // The bar's on-screen width and height are used to offset the settings popup.
        llBottomBar = (LinearLayout) bottomView.findViewById(R.id.ll_bottom_bar);
        return bottomView;
    }

    /**
     * Caches the host as a LiveActivity (the cast fails for any other host), then builds the
     * prompt and the settings panel; every later handler relies on these fields, including
     * onResume, which uses ivFlash.
     */
    @Override
    protected void onPostActivityCreated() {
        super.onPostActivityCreated();
        activity = (LiveActivity) getActivity();

        popuTip = new PromptPopuWindow(activity);

        initLiveSettingBtn();

        setSettingStatus();
    }

    /**
     * Switches the flash off on every resume and resets its icon, so LiveContext, the activity's
     * flag and the icon agree.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.getLiveContext().switchFlash(false);
        activity.setFlashOpen(false);
        ivFlash.setImageResource(R.drawable.qk_flash2);
    }

    /**
     * Closes both popups and cancels the prompt timer so that no popup or pending close outlasts
     * the pause.
     */
    @Override
    public void onPause() {
        popuTip.dismiss();
        if (setingPopu != null && setingPopu.isShowing()) {
            setingPopu.dismiss();
            setingPopu = null;
        }
        stopTipTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        popuTip.dismiss();
        super.onDestroy();
    }

    /**
     * Picks the action by comparing the clicked view by identity with each stored button; several
     * actions close the settings panel once their work is done.
     */
    @Override
    public void onClick(View v) {
        if (v == ivSetting) {
            onSettingBtn();
        } else if (v == ivVideo) {
            // Closes the settings panel before the live stream is started or stopped.
            if (setingPopu != null) {
                setingPopu.dismiss();
            }

            onCenterBtn();
        } else if (v == ivFocus) {
            switchFocus();
        } else if (v == ivSwitchCamera) {

            // checkTimes allows at most one camera switch per three seconds.
            if (!checkTimes()) {
                RnToast.showToast(activity, "您切换的太快了~");
                return;
            }
            // Toggles between front and back: any id other than front counts as back and switches
            // to front.
            if (activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } else if (v == ivFlash) {
            switchFlash();

        } else if (v == ivAudio) {
            switchAudio();
        } else if (v == ivTakePicture) {
            // The name joins the yyyyMMddHHmmss timestamp with imgCount, so two shots taken in the
            // same second still differ by their counter suffix.
            String filePath = ConfigureConstants.CAMERA_SAVE_PATH + "/"
                    + formatTime2(System.currentTimeMillis()) + imgCount + ".jpg";
            imgCount++;
            try {
                // mkdir creates only the last directory level, not missing parents; an exception
                // here is only logged, and the capture is still attempted.
                File file = new File(ConfigureConstants.CAMERA_SAVE_PATH);
                if (!file.exists()) {
                    file.mkdir();
                }
            } catch (Exception ex) {
                Log.i("error:", ex + "");
            }

            L.i("filePath : %s", filePath);
            // takePicture's boolean result picks the toast, and the panel is closed only after a
            // successful capture.
            boolean result = activity.takePicture(filePath);
            if (!result) {
                RnToast.showToast(activity, "截图失败");
            } else {

                RnToast.showToast(activity, "截图成功");
                if (setingPopu != null) {
                    setingPopu.dismiss();
                }
            }


        } else if (v == ivSwitchPic) {
            EventHelper.sendNotify(PRESS_SWITCH_PIC);
            if (setingPopu != null) {
                setingPopu.dismiss();
            }
        } else if (v == ivLiveText) {
            activity.showCGTextStyle(LiveActivity.FM_LIVE_CG_TEXT_TAG);
            if (setingPopu != null) {
                setingPopu.dismiss();
            }
        } else if (v == ivCG) {
            activity.showCGTextStyle(LiveActivity.FM_PIC_TAG);
            if (setingPopu != null) {
                setingPopu.dismiss();
            }
        } else if (v == ivLiveBeauty) {
            switchBeauty();
        }


    }


    /**
     * Allows an action only when more than 3000 ms of elapsed realtime have passed since the last
     * allowed one, and only then records the new time. For example, with the last time at 10000, a
     * tap at 12500 gives 2500 and is refused, while a tap at 13001 gives 3001 and is accepted.
     */
    private boolean checkTimes() {
        long currentTime = SystemClock.elapsedRealtime();
        L.d("currentTime: " + currentTime + " lastClickTime :" + lastClickTime);
        if (currentTime - lastClickTime > 3000) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Suffix for snapshot file names; it grows with every capture attempt, including failed ones.
     */
    long imgCount = 0;

    /**
     * Formats epoch milliseconds as yyyyMMddHHmmss in the device's default time zone.
     */
    public String formatTime2(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = new java.util.Date(time);
        String formatTime = format.format(date);
        return formatTime;
    }

    /**
     * Closes the settings panel and cancels any pending close. It then chooses the prompt text
     * from the key and the on/off flag, shows the prompt at bottom centre raised by 250, and
     * schedules its close. A key that matches none of the four cases leaves the previous prompt
     * text.
     */
    protected void showTip(String key, boolean isOpen) {
        if (setingPopu != null) {
            setingPopu.dismiss();
        }
        stopTipTimer();
        if (key.equals("flash")) {
            if (isOpen) {
                popuTip.setTip(3);
            } else {
                popuTip.setTip(4);
            }
        } else if (key.equals("focus")) {
            if (isOpen) {
                popuTip.setTip(1);
            } else {
                popuTip.setTip(2);
            }
        } else if (key.equals("voice")) {
            if (isOpen) {
                popuTip.setTip(6);
            } else {
                popuTip.setTip(5);
            }
        } else if (key.equals("camera")) {
            if (isOpen) {
                popuTip.setTip(7);
            } else {
                popuTip.setTip(8);
            }
        }

        popuTip.showAtLocation(ivSetting, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 250);
        startTipTimer();
    }

    /**
     * Builds the popup's six buttons inside a LinearLayout whose orientation follows the
     * configured orientation: true from getOrientation gives a horizontal row, false a vertical
     * column.
     */
    private LinearLayout initLiveSettingBtn() {
        if (ConfigureManagerUtil.getOrientation(activity)) {
            horizontal = LinearLayout.HORIZONTAL;
        } else {
            horizontal = LinearLayout.VERTICAL;
        }

        btnPanel = new LinearLayout(activity);
        LinearLayout.LayoutParams paramsLiveSetBtn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The flag passed to getLiveSettingBtn is true for the vertical column, which gives each
        // button a 20 px top gap, and false for the row, which gives a 20 px left gap.
        if (horizontal == LinearLayout.VERTICAL) {
            ivSwitchCamera = getLiveSettingBtn(R.drawable.qk_changecamera,
                    true);
            ivFlash = getLiveSettingBtn(R.drawable.qk_flash2, true);
            ivAudio = getLiveSettingBtn(R.drawable.qk_audio1, true);
            ivCG = getLiveSettingBtn(R.drawable.cg_add_pic, true);
            ivFocus = getLiveSettingBtn(R.drawable.live_auto_focus,
                    true);
            ivSwitchPic = getLiveSettingBtn(R.drawable.switch_pic_start, true);
            btnPanel.setOrientation(LinearLayout.VERTICAL);
        } else {
            ivSwitchCamera = getLiveSettingBtn(R.drawable.qk_changecamera,
                    false);
            ivFlash = getLiveSettingBtn(R.drawable.qk_flash2, false);
            ivAudio = getLiveSettingBtn(R.drawable.qk_audio1, false);
            ivCG = getLiveSettingBtn(R.drawable.cg_add_pic, false);
            ivFocus = getLiveSettingBtn(R.drawable.live_auto_focus, false);
            ivSwitchPic = getLiveSettingBtn(R.drawable.switch_pic_start, false);
            btnPanel.setOrientation(LinearLayout.HORIZONTAL);
        }

        btnPanel.setLayoutParams(paramsLiveSetBtn);
        // The order of addView sets the on-screen order: flash, audio, camera, switch picture,
        // graphic, focus.
        btnPanel.addView(ivFlash);
        btnPanel.addView(ivAudio);
        btnPanel.addView(ivSwitchCamera);
        btnPanel.addView(ivSwitchPic);
        btnPanel.addView(ivCG);
        btnPanel.addView(ivFocus);
        return btnPanel;

    }

    /**
     * Creates one wrap-content button with the given icon, puts a 20 px margin on top when the
     * flag is true or on the left when it is false, and sends its clicks to onClick.
     */
    private ImageView getLiveSettingBtn(int srcResource, boolean isHorizontal) {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams paramsLiveSetBtn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isHorizontal) {
            paramsLiveSetBtn.setMargins(0, 20, 0, 0);
        } else {
            paramsLiveSetBtn.setMargins(20, 0, 0, 0);
        }
        imageView.setImageResource(srcResource);
        imageView.setLayoutParams(paramsLiveSetBtn);
        imageView.setOnClickListener(this);
        return imageView;
    }


    /**
     * Closes the prompt when EVT_FOCUS_TIP arrives; startTipTimer posts this event after four
     * seconds.
     */
    @ReceiveEvents(name = EVT_FOCUS_TIP)
    private void onFocusTip(String o) {
        popuTip.dismiss();
    }

    /**
     * Refuses to act until the activity reports that the camera has started. Otherwise it toggles
     * the settings popup, building it on first use with an animation that matches the layout
     * orientation.
     */
    private void onSettingBtn() {
        if (!activity.isStartCamera()) {
            L.w("initedEncoder=false,dont click ivVideo");
            RnToast.showToast(activity, "编码器还没有初始化完成，请稍后再点击");
            return;
        }
        if (setingPopu == null) {


            if (horizontal == LinearLayout.VERTICAL) {
                getResources().getDimension(R.dimen.live_popu_height);
                setingPopu = new PopupWindow(btnPanel, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                setingPopu.setAnimationStyle(R.style.PopupAnimation);
            } else {
                getResources().getDimension(R.dimen.live_popu_height);
                setingPopu = new PopupWindow(btnPanel,
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                setingPopu.setAnimationStyle(R.style.PopupAnimationHorizontal);
            }
            location = new int[2];
            llBottomBar.getLocationOnScreen(location);

            setingPopu.update();
        }

        // Anchors the panel bottom-right. A vertical column sits above the bar with a y offset
        // equal to the bar's height, and a horizontal row sits beside it with an x offset equal to
        // the bar's width. The sizes are read each time the panel is shown.
        if (!setingPopu.isShowing()) {
            if (horizontal == LinearLayout.VERTICAL) {
                setingPopu.showAtLocation(ivSetting, Gravity.BOTTOM | Gravity.RIGHT, ivSetting.getWidth() / 2, llBottomBar.getHeight());
            } else {
                setingPopu.showAtLocation(ivSetting, Gravity.BOTTOM | Gravity.RIGHT, llBottomBar.getWidth(), ivSetting.getHeight() / 2);
            }
        } else {
            setingPopu.dismiss();
        }
    }

    /**
     * Sets the start/stop icon to match whether the activity reports the live stream as open.
     */
    public void setCenterBtnImg() {
        if (activity.isLiveOpen()) {
            ivVideo.setImageResource(R.drawable.live_video_on);
        } else {
            ivVideo.setImageResource(R.drawable.live_video_off);
        }
    }

    /**
     * When live is off, starts it; when it is on, stops the RTMP push and finishes the activity
     * instead of going back to an idle state.
     */
    public void onCenterBtn() {


        if (!activity.isLiveOpen()) {
            activity.startLive(true);
        } else {
            activity.stopRtmp();
            Log.e("onCenterBtn", "关闭直播App");
            activity.finish();
        }
    }

    /**
     * Flips the activity flag, the LiveContext audio switch and the icon together, then shows the
     * matching prompt.
     */
    private void switchAudio() {
        if (activity.isAudioOpen()) {
            activity.setAudioOpen(false);
            activity.getLiveContext().switchAudio(false);
            ivAudio.setImageResource(R.drawable.qk_audio2);
            showTip("voice", false);
        } else {
            activity.setAudioOpen(true);
            activity.getLiveContext().switchAudio(true);
            ivAudio.setImageResource(R.drawable.qk_audio1);
            showTip("voice", true);
        }
    }

    /**
     * Turning the flash on is refused while the front camera is selected; turning it off works on
     * either camera. The LiveContext switch, the flag and the icon change together.
     */
    public void switchFlash() {
        if (!activity.isFlashOpen()) {
            if (activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                RnToast.showToast(activity, "前置摄像头不能开启闪光灯");
                return;
            }
            activity.getLiveContext().switchFlash(true);
            activity.setFlashOpen(true);
            ivFlash.setImageResource(R.drawable.qk_flash1);
            showTip("flash", true);
        } else {
            activity.getLiveContext().switchFlash(false);
            activity.setFlashOpen(false);
            ivFlash.setImageResource(R.drawable.qk_flash2);
            showTip("flash", false);
        }
    }

    /**
     * Rejects the switch when only one camera is supported or the requested id is already current.
     */
    public void switchCamera(int cameraId) {
        if (!LiveContext.switchCameraSupport()) {
            RnToast.showToast(activity, "只有一个摄像头,不能切换");
            return;
        }
        if (activity.getCameraId() == cameraId) {
            RnToast.showToast(activity, "相同的摄像机,无需切换");
            return;
        }
        // The id is stored before the resets below; this works because turning the flash off and
        // returning to auto focus are both allowed on the front camera, while the opposite changes
        // are refused there.
        activity.setCameraId(cameraId);
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头不支持闪光灯和手动聚焦，切换前先复位
            if (activity.isFlashOpen()) {
                switchFlash();
            }
            if (!activity.isAutoFocus()) {
                switchFocus();
            }
            showTip("camera", false);
        } else {

            showTip("camera", true);
        }
        LiveContext liveContext = activity.getLiveContext();
        // Tears down the stream, then the camera, then the encoder. Clearing the start flag keeps
        // the settings button refused until the camera reports started again after
        // initSurfaceView.
        liveContext.stopLive();
        liveContext.stopCamera();
        liveContext.releaseCode();
        activity.setStartCamera(false);
        activity.initSurfaceView();

    }

    /**
     * Switches between auto and manual focus and updates the activity flag, the icon and the
     * focus-mode view; moving to manual is refused on the front camera.
     */
    public void switchFocus() {
        isOpen = !isOpen;
        if (!activity.isAutoFocus()) {
            activity.setAutoFocus(true);
            showTip("focus", true);
            ivFocus.setImageResource(R.drawable.live_auto_focus);
            activity.getIvFocusMode().setManulFocus(false);
        } else {
            if (activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                RnToast.showToast(activity, "前置摄像头不支持手动聚焦");
                return;
            }
            activity.setAutoFocus(false);
            showTip("focus", false);
            ivFocus.setImageResource(R.drawable.live_manual_focus_pressed);
            activity.getIvFocusMode().setManulFocus(true);
        }

    }

    boolean isOpen = false;


    /**
     * Chooses from the activity's beauty flag; openBeauty and closeBeauty set the flag, apply it
     * through the activity and swap the icon.
     */
    public void switchBeauty() {
        if (activity.isBeautyOpen()) {
            closeBeauty();
        } else {
            openBeauty();
        }
    }

    public void openBeauty() {
        activity.setBeautyOpen(true);
        activity.beauty(true);
        ivLiveBeauty.setImageResource(R.drawable.live_beauty_on);
    }

    public void closeBeauty() {
        activity.setBeautyOpen(false);
        activity.beauty(false);
        ivLiveBeauty.setImageResource(R.drawable.live_beauty_off);
    }

    private void setSettingStatus() {
        if (ivSetting != null) {
            ivSetting.setAlpha(255);
        }
    }

    /**
     * Replaces any pending timer with a new one that posts EVT_FOCUS_TIP after 4000 ms; the post
     * runs on the Timer's own background thread.
     */
    private void startTipTimer() {
        stopTipTimer();
        focusTimer = new Timer();
        focusTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                EventHelper.sendNotify(EVT_FOCUS_TIP);
            }
        }, 4 * 1000);
    }

    /**
     * Cancels the pending close, if there is one, and clears the field so a second call does
     * nothing.
     */
    private void stopTipTimer() {
        if (focusTimer != null) {

            focusTimer.cancel();
            focusTimer = null;
        }
    }

}
