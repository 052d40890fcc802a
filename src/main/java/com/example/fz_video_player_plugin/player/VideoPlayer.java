/*
 * Extends the standard GSY player with bottom-bar controls and a danmaku line, all built in code
 * in the constructor. Mute state lives in the player's manager from getGSYVideoManager, which
 * subclasses can swap for a keyed one. The button flips that state, and the creation-time value
 * waits in mMuteOnStart until the first startPlayLogic. Url and resolution switches both replace
 * mOriginUrl and call startPlayLogic; a resolution switch first sets mSeekOnStart to keep the
 * position. The danmaku tick reposts itself every 2 s from construction until release removes it.
 */
package com.example.fz_video_player_plugin.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fz_video_player_plugin.FzPlayerType;
import com.example.fz_video_player_plugin.bean.ResolutionUrl;
import com.example.fz_video_player_plugin.custom.OnVideoStartBufferListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The player of FzVideoView: the standard player with a mute button, a speed button (when speed is
 * enabled and the type is VIDEO), the playing resolution, the title and a danmaku line that shows
 * the next comment every 2 s while playing. Mute and speed changes made here are reported through
 * the two callbacks. The key frames are marks for a progress bar, which this player does not draw.
 */
public class VideoPlayer extends StandardGSYVideoPlayer {

    /** The speeds offered, as FzVideoView accepts them. */
    private static final List<Float> SPEEDS = Arrays.asList(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f);

    private final boolean mDanmakuEnable;
    private final boolean mSpeedEnable;
    private final boolean mDanmakuCycle;
    /**
     * Boxed so that null can mean the creation-time mute has already been applied.
     */
    private Boolean mMuteOnStart;
    private final Function1<Boolean, Unit> mOnMuteChanged;
    private final Function1<Float, Unit> mOnSpeedChanged;
    private final ImageView mMuteButton;
    private final TextView mSpeedButton;
    private final TextView mResolutionText;
    private final TextView mDanmakuText;
    private final List<String> mDanmakus = new ArrayList<>();
    /**
     * Index of the next comment to show; it equals the list size once every comment has been
     * shown.
     */
    private int mDanmakuIndex;
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel the posted tick.
     */
    private final Runnable mDanmakuTick = this::showNextDanmaku;
    private OnBottomBarVisibleListener mOnBottomBarVisibleListener;
    private OnVideoStartBufferListener mOnVideoStartBufferListener;

    public VideoPlayer(Context context, FzPlayerType playerType, String primaryColor, boolean danmakuEnable,
                       boolean speedEnable, double speed, boolean isDanmakuCycle,
                       List<ResolutionUrl> resolutionUrls, List<?> keyFrames, boolean mute,
                       Function1<Boolean, Unit> onMuteChanged, Function1<Float, Unit> onSpeedChanged) {
        super(context);
        mDanmakuEnable = danmakuEnable;
        mSpeedEnable = speedEnable;
        mDanmakuCycle = isDanmakuCycle;
        mMuteOnStart = mute;
        mOnMuteChanged = onMuteChanged;
        mOnSpeedChanged = onSpeedChanged;

        mMuteButton = new ImageView(context);
        mMuteButton.setImageResource(muteIcon(mute));
        mMuteButton.setContentDescription("mute");
        // The current mute is read from the manager, not from the icon, so a click inverts what is
        // actually applied.
        mMuteButton.setOnClickListener(v -> setMute(!getGSYVideoManager().isNeedMute()));
        mBottomContainer.addView(mMuteButton);
        mSpeedButton = new TextView(context);
        mSpeedButton.setTextColor(Color.WHITE);
        mSpeedButton.setText(speed + "X");
        mSpeedButton.setContentDescription("speed");
        mSpeedButton.setOnClickListener(v ->
                switchSpeed(SPEEDS.get((SPEEDS.indexOf(getSpeed()) + 1) % SPEEDS.size()) + "X"));
        mBottomContainer.addView(mSpeedButton);
        mResolutionText = new TextView(context);
        mResolutionText.setTextColor(Color.WHITE);
        mBottomContainer.addView(mResolutionText);
        mDanmakuText = new TextView(context);
        mDanmakuText.setTextColor(Color.WHITE);
        addView(mDanmakuText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (primaryColor != null && !primaryColor.isEmpty()) {
            // A value starting with "#" is parsed as a colour string. Any other value is read as a
            // decimal number and cut to its low 32 bits, so "4294901760" (0xFFFF0000) gives opaque
            // red.
            int color = primaryColor.startsWith("#") ? Color.parseColor(primaryColor) : (int) Long.parseLong(primaryColor);
            mSpeedButton.setTextColor(color);
            mResolutionText.setTextColor(color);
            mStartButton.setColorFilter(color);
        }
        switchViewType(playerType);
        showResolution(resolutionUrls);
        if (danmakuEnable) {
            // The first tick comes 2 s after creation; each tick then schedules the next.
            postDelayed(mDanmakuTick, 2000);
        }
    }

    private static int muteIcon(boolean mute) {
        return mute ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off;
    }

    /**
     * Plays the url; the creation's mute is applied when the first play starts.
     */
    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // This runs after super.startPlayLogic, so the mute is set on the manager once play has
        // started. Later calls skip it because the field is cleared.
        if (mMuteOnStart != null) {
            getGSYVideoManager().setNeedMute(mMuteOnStart);
            mMuteOnStart = null;
        }
    }

    private void setMute(boolean mute) {
        getGSYVideoManager().setNeedMute(mute);
        mMuteButton.setImageResource(muteIcon(mute));
        if (mOnMuteChanged != null) {
            mOnMuteChanged.invoke(mute);
        }
    }

    /**
     * Plays at the speed of a label such as "1.5X" and reports the new speed.
     */
    public void switchSpeed(String label) {
        // The last character, the "X", is dropped: "1.5X" gives 1.5.
        float speed = Float.parseFloat(label.substring(0, label.length() - 1));
        setSpeedPlaying(speed, true);
        mSpeedButton.setText(label);
        if (mOnSpeedChanged != null) {
            mOnSpeedChanged.invoke(speed);
        }
    }

    /**
     * A live stream has no speed to choose.
     */
    public void switchViewType(FzPlayerType playerType) {
        mSpeedButton.setVisibility(mSpeedEnable && playerType == FzPlayerType.VIDEO ? VISIBLE : GONE);
    }

    /**
     * Plays another url from its start.
     */
    public void switchUrl(String url) {
        mOriginUrl = url;
        startPlayLogic();
    }

    /**
     * Takes a new list of resolutions and plays its default one (else its first) from the current
     * position.
     */
    public void switchResolutionUrls(List<ResolutionUrl> resolutionUrls) {
        ResolutionUrl resolution = showResolution(resolutionUrls);
        // A null or empty list gives no resolution. The label is then cleared and playback is left
        // as it is.
        if (resolution != null) {
            // The position is taken before startPlayLogic restarts playback, and the new url
            // starts from there.
            mSeekOnStart = getCurrentPositionWhenPlaying();
            mOriginUrl = resolution.getUrl();
            startPlayLogic();
        }
    }

    private ResolutionUrl showResolution(List<ResolutionUrl> resolutionUrls) {
        ResolutionUrl shown = null;
        if (resolutionUrls != null && !resolutionUrls.isEmpty()) {
            // Example: [480P, 720P default, 1080P] shows 720P; with no default, the first, 480P,
            // is shown.
            shown = resolutionUrls.get(0);
            for (ResolutionUrl resolution : resolutionUrls) {
                if (resolution.isDefault()) {
                    shown = resolution;
                    break;
                }
            }
        }
        mResolutionText.setText(shown == null ? "" : shown.getResolution());
        return shown;
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    public void switchTitle(String title) {
        setTitle(title);
    }

    public void setUpDanMakus(List<String> danmakus) {
        mDanmakus.clear();
        mDanmakus.addAll(danmakus);
        mDanmakuIndex = 0;
    }

    /**
     * The comment shows next.
     */
    public void insertDanmaku(String danmaku) {
        // When every comment has been shown, the index equals the size, so the comment is appended
        // and still shown at the next tick.
        mDanmakus.add(mDanmakuIndex, danmaku);
    }

    public void reSetDanMakus() {
        mDanmakuIndex = 0;
    }

    public void danmakuOnResume() {
        if (mDanmakuEnable) {
            // Removing the pending tick first keeps a single tick chain. showNextDanmaku then
            // shows a comment at once and posts the next tick.
            removeCallbacks(mDanmakuTick);
            showNextDanmaku();
        }
    }

    private void showNextDanmaku() {
        // Outside the playing state the text and index stay as they are, but the tick is still
        // reposted below.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            // With cycling, the index goes back to 0 once past the end. Without it, the text goes
            // empty and stays so until comments are added or reSetDanMakus runs.
            if (mDanmakuIndex >= mDanmakus.size() && mDanmakuCycle) {
                mDanmakuIndex = 0;
            }
            mDanmakuText.setText(mDanmakuIndex < mDanmakus.size() ? mDanmakus.get(mDanmakuIndex++) : "");
        }
        postDelayed(mDanmakuTick, 2000);
    }

    /**
     * A single tap: shows or hides the controls.
     */
    public void onTap() {
        onClickUiToggle(null);
    }

    /**
     * A double tap: pauses or plays, as the start button does.
     */
    public void onDoubleTap() {
        clickStartIcon();
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // Only a toggle that leaves the bottom bar visible is reported here; false is reported
        // from hideAllWidget.
        if (mBottomContainer.getVisibility() == VISIBLE && mOnBottomBarVisibleListener != null) {
            mOnBottomBarVisibleListener.onVisible(true);
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        if (mOnBottomBarVisibleListener != null) {
            mOnBottomBarVisibleListener.onVisible(false);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Only MEDIA_INFO_BUFFERING_START is passed on, after the base class has handled the
        // event.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mOnVideoStartBufferListener != null) {
            mOnVideoStartBufferListener.onVideoStartBuffer();
        }
    }

    @Override
    public void release() {
        // The tick is removed before the base release, so no further danmaku ticks run on a
        // released player.
        removeCallbacks(mDanmakuTick);
        super.release();
    }

    /**
     * The position in milliseconds.
     */
    public long getCurrentPosition() {
        return getCurrentPositionWhenPlaying();
    }

    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    public OnBottomBarVisibleListener getMOnBottomBarVisibleListener() {
        return mOnBottomBarVisibleListener;
    }

    public void setMOnBottomBarVisibleListener(OnBottomBarVisibleListener listener) {
        mOnBottomBarVisibleListener = listener;
    }

    public void setOnVideoStartBufferListener(OnVideoStartBufferListener listener) {
        mOnVideoStartBufferListener = listener;
    }
}
