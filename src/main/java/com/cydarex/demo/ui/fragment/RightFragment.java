/*
 * Runs the live-broadcast status bar. startTimer starts a one-second Timer that posts
 * EVT_DISPLAY_LIVE_TIME through EventHelper. The handler for that event advances the
 * elapsed-seconds counter, blinks the red dot, shows send rate, total data and signal level from
 * ClientSdk, and every tenth second checks the remaining recording time. The host must be a
 * LiveActivity, because onAttach casts to it. A nested receiver, registered in onResume and
 * unregistered in onPause, turns battery level into an icon; onPause also cancels the timer but
 * keeps the counter, so a later startTimer carries on from it.
 */
package com.cydarex.demo.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.utils.PublicUtils;
import com.cydarex.demo.R;
import com.cydarex.demo.eventbus.EventHelper;
import com.cydarex.demo.ui.BaseFragment;
import com.cydarex.demo.ui.activity.LiveActivity;
import com.cydarex.demo.ui.widget.DBView;
import com.cydarex.demo.utils.ConfigureManagerUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;

public class RightFragment extends BaseFragment {

    public static final String EVT_CLICK_STOP = "TopFragment.EVT_CLICK_STOP";
    public static final String EVT_TIME_UP = "TopFragment.EVT_TIME_UP";
    public static final String EVT_DISPLAY_LIVE_TIME = "TopFragment.DISPLAY_LIVE_TIME";
    public static final String NO_FREE_SIZE_RECORD = "NO_FREE_SIZE_RECORD";
    private DBView dbView;
    private Timer displayTimer = null;
    /**
     * Seconds counted while live; it only grows while activity.isLiveOpen() is true and is never
     * reset here.
     */
    private volatile int displayTimeLong = 0;
    private volatile int clickWaitCounter = 0;
    private ImageView ivvLiveSignal;
    private ImageView ivvLiveBattery;
    private ImageView ivvLiveRedDot;
    private TextView tvvTimeLong_land;
    private TextView tvNetDataSizeV;
    private TextView tvspeedV;
    private TextView tvDataSizeH;
    private TextView tvNetspeedV;
    private RelativeLayout rlVolume;
    private RelativeLayout rlVolumeRoot;
    private RelativeLayout rlTitleBar;
    private BatteryBroadcastReceiver batteryBroadcastReceiver = new BatteryBroadcastReceiver();
    private boolean isSignalBad = false;
    private LiveActivity activity;
    /**
     * Re-read from ConfigureManagerUtil on every resume; it gates the low-recording-time check.
     */
    private boolean recordFlag;
    /**
     * Set once the NO_FREE_SIZE_RECORD warning is sent, so it goes out only once until
     * setShow(false) re-arms it.
     */
    public boolean isShow = false;

    //微信分享的次数
    private int fansGrougShareTime = 0;//微信粉丝群分享

    //直播广场分享次数
    private int liveSquareShareTime = 0;//直播广场分享

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host, because some platform levels call only the
        // Activity variant; a host that is not a LiveActivity throws ClassCastException here.
        activity = (LiveActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LiveActivity) activity;
    }

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot false, inflate uses the container only for layout parameters and
        // returns the inflated layout, so the lookups below search that layout.
        View view = inflater.inflate(R.layout.fragment_live_topbar, container, false);
        ivvLiveSignal = (ImageView) view.findViewById(R.id.iv_vlive_signal);
        ivvLiveBattery = (ImageView) view.findViewById(R.id.iv_vlive_battery);
        ivvLiveRedDot = (ImageView) view.findViewById(R.id.iv_vlive_red_dot);
        tvvTimeLong_land = (TextView) view.findViewById(R.id.tv_vplay_timelong1);

        //水平直播竖向网络信息
        tvNetspeedV = (TextView) view.findViewById(R.id.tv_ver_NetSpeed);
        tvNetDataSizeV = (TextView) view.findViewById(R.id.tv_ver_NetDataSize);

        //水平直播横向网络信息
        tvspeedV = (TextView) view.findViewById(R.id.tv_NetSpeed);
        tvDataSizeH = (TextView) view.findViewById(R.id.tv_NetDataSize);

        dbView = (DBView) view.findViewById(R.id.db_view);
        rlVolume = (RelativeLayout) view.findViewById(R.id.rl_volume);
        rlVolume.setOnClickListener(this);
        rlVolumeRoot = (RelativeLayout) view.findViewById(R.id.rl_volume_root);
        rlTitleBar = (RelativeLayout) view.findViewById(R.id.rl_vright_bar);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the icon updates as soon as the
            // receiver is registered rather than at the next battery change.
            activity.registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            recordFlag = ConfigureManagerUtil.getRecordingFlag(activity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activity != null) {
            // The timer is not restarted in onResume; the caller must call startTimer again after
            // a pause.
            stopDisplayTimer();
            activity.unregisterReceiver(batteryBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the volume area clears any views added to rlVolumeRoot, and does nothing if it
        // is already empty.
        if (v == rlVolume && rlVolumeRoot.getChildCount() > 0) {
            rlVolumeRoot.removeAllViews();
        }
    }

    public void startTimer() {
        startDisplayTimer();
        // The first tick only arrives after 1000 ms, so the current count is shown at once.
        setTimeLongText(PublicUtils.getTimerStr(displayTimeLong, ":"));
    }

    public void refreshDb(double fVolume) {
        dbView.refresh(fVolume);
    }

    @ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
    private void onDisplayLiveTime(String s) {
        // While not live the counter stays frozen, but checkCameraSwitch still runs on every tick.
        if (activity.isLiveOpen()) {
            displayTimeLong++;
            setTimeLongText(PublicUtils.getTimerStr(displayTimeLong, ":"));

            // Even seconds show the dot and odd seconds hide it, so it blinks with a two-second
            // period.
            if (displayTimeLong % 2 == 0) {
                ivvLiveRedDot.setVisibility(View.VISIBLE);
            } else {
                ivvLiveRedDot.setVisibility(View.INVISIBLE);
            }
            //检测剩余录制时长
            L.d("displayTimeLong=%s,recordFlag=%s,isShow=%s", displayTimeLong, recordFlag, isShow);
            // Example: recordFlag true, displayTimeLong 30 and freeTime 90 sends
            // NO_FREE_SIZE_RECORD with "90" and sets isShow, so later multiples of ten skip the
            // check.
            if (recordFlag && (displayTimeLong % 10 == 0) && !isShow) {
                int freeTime = activity.getFreeTime();
                L.d("freeTime=%s", freeTime + "分");
                if (freeTime <= 120) {
                    EventHelper.sendMessage(NO_FREE_SIZE_RECORD, freeTime + "");
                    isShow = true;
                }
            }

            //码流
            double currDataSendSpeed = ClientSdk.getCurrDataSendSpeed() / 1024.0;
            tvNetspeedV.setText(String.format("%.2f kbps", currDataSendSpeed));
            tvspeedV.setText("实时码流:");

            //流量总量
            double totalDataSendSize = ClientSdk.getTotalDataSendSize() / (1024.0 * 1024.0);
            tvNetDataSizeV.setText(String.format("%.2f MB", totalDataSendSize));
            tvDataSizeH.setText("总流量:");

            setLiveSignal();
        }
        checkCameraSwitch();
    }


    /**
     * 检查摄像头切换抖动
     */
    private void checkCameraSwitch() {
        // Zero means idle. A nonzero value is advanced once per tick, and it returns to zero on
        // the tick after it reaches 4.
        if (clickWaitCounter == 0) {
            return;
        }

        L.d("clickWaitCounter=%d", clickWaitCounter);

        // The comparison uses the value before the increment. Starting from 1, the ticks give 2,
        // 3, 4, and on the fourth tick 4 > 3 resets it to 0.
        if (clickWaitCounter++ > 3) {
            clickWaitCounter = 0;
        }
    }

    public void setTimeLongText(String timerStr) {
        tvvTimeLong_land.setText(timerStr);
    }

    private void startDisplayTimer() {
        // Stopping first keeps repeated startTimer calls from stacking timers, which would make
        // the counter advance several times per second.
        stopDisplayTimer();

        displayTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts an event and does not
        // touch views.
        displayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventHelper.sendNotify(EVT_DISPLAY_LIVE_TIME);
            }
        }, 1000, 1000);
    }

    public void stopDisplayTimer() {
        if (displayTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startDisplayTimer always
            // builds a new one.
            displayTimer.cancel();
            displayTimer = null;
        }
    }

    class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int rawlevel = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // The formula reduces to rawlevel * 5 / scale, rounded. Example: level 50 with
                // scale 100 gives 2.5, which rounds to 3 and shows battary_3. A missing scale
                // defaults to 100, and any result outside 0–5 leaves the icon unchanged.
                int level = Math.round(100.f * rawlevel / (scale * 20));
                switch (level) {
                    case 5:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_5);
                        break;
                    case 4:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_4);
                        break;
                    case 3:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_3);
                        break;
                    case 2:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_2);
                        break;
                    case 1:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_1);
                        break;
                    case 0:
                        ivvLiveBattery.setImageResource(R.mipmap.battary_0);
                        break;
                }
            }
        }
    }


    private void setLiveSignal() {
        int quality = ClientSdk.getNetworkSendQuality();
        // Quality bands: 80 and up gives five bars, 60, 40, 20 and 5 give four down to one, and
        // anything below 5 gives zero bars; for example, 45 shows signal_3.
        if (quality >= 80) {
            ivvLiveSignal.setImageResource(R.mipmap.signal_5);
        } else if (quality >= 60 && quality < 80) {
            ivvLiveSignal.setImageResource(R.mipmap.signal_4);
        } else if (quality >= 40 && quality < 60) {
            ivvLiveSignal.setImageResource(R.mipmap.signal_3);
        } else if (quality >= 20 && quality < 40) {
            ivvLiveSignal.setImageResource(R.mipmap.signal_2);
        } else if (quality >= 5 && quality < 20) {
            ivvLiveSignal.setImageResource(R.mipmap.signal_1);
            isSignalBad = true;
        } else {
            ivvLiveSignal.setImageResource(R.mipmap.signal_0);
            isSignalBad = true;
        }
    }

    /**
     * Returns the same seconds count that the time label shows.
     */
    public int getDisplayTimeLong() {
        return displayTimeLong;
    }


    /**
     * Passing false lets the low-recording-time warning fire again at the next tenth-second check.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isVertical() {
        // Reads the current configuration on each call, so the answer follows rotation.
        Configuration mConfiguration = getResources().getConfiguration();
        return mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Portrait uses a flat colour and landscape an image; the same split applies to showPVWBack
     * and showNormalBack.
     */
    public void showPGMBack() {
        if (isVertical()) {
            rlTitleBar.setBackgroundColor(getResources().getColor(R.color.pgm_back));
        } else {
            rlTitleBar.setBackgroundResource(R.mipmap.live_back_pgm);
        }
    }

    public void showPVWBack() {
        if (isVertical()) {
            rlTitleBar.setBackgroundColor(getResources().getColor(R.color.pvw_back));
        } else {
            rlTitleBar.setBackgroundResource(R.mipmap.live_back_pvw);
        }
    }

    public void showNormalBack() {
        if (isVertical()) {
            rlTitleBar.setBackgroundColor(getResources().getColor(R.color.normal_back));
        } else {
            rlTitleBar.setBackgroundResource(R.mipmap.live_back_one);
        }
    }

}
