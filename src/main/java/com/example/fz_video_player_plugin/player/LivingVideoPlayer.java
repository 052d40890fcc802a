package com.example.fz_video_player_plugin.player;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.fz_video_player_plugin.FzPlayerType;
import com.example.fz_video_player_plugin.bean.ResolutionUrl;
import com.example.fz_video_player_plugin.custom.CustomManager;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The player of FzLivingVideoView: a VideoPlayer without speed choice that plays on a manager of
 * its own (CustomManager by key) and shows the live status text in its top corner.
 */
public class LivingVideoPlayer extends VideoPlayer {

    private static int sCount;

    private final String mKey = "FzLivingVideoPlayer" + sCount++;
    /** Kept as Dart gives it; no caller reads it. */
    private final int mLiveStatusMode;
    private final TextView mLiveStateText;

    public LivingVideoPlayer(Context context, FzPlayerType playerType, String primaryColor, boolean danmakuEnable,
                             boolean isDanmakuCycle, List<ResolutionUrl> resolutionUrls, boolean mute,
                             int liveStatusMode, Function1<Boolean, Unit> onMuteChanged) {
        super(context, playerType, primaryColor, danmakuEnable, false, 1.0, isDanmakuCycle, resolutionUrls,
                null, mute, onMuteChanged, null);
        mLiveStatusMode = liveStatusMode;
        mLiveStateText = new TextView(context);
        mLiveStateText.setVisibility(GONE);
        addView(mLiveStateText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public String getKey() {
        return mKey;
    }

    @Override
    protected GSYVideoBaseManager getGSYVideoManager() {
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * Shows the live status text; none hides it.
     */
    public void updateLiveStateText(String text) {
        mLiveStateText.setText(text);
        mLiveStateText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
