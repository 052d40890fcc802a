package com.example.fz_video_player_plugin.player;

import android.content.Context;
import android.view.MotionEvent;

import com.example.fz_video_player_plugin.custom.CustomManager;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player of FzNormalVideoView: the standard player on a manager of its own (CustomManager by
 * key), telling its listener when its controls appear or disappear.
 */
public class NormalVideoPlayer extends StandardGSYVideoPlayer {

    private static int sCount;

    private final String mKey = "FzNormalVideoPlayer" + sCount++;
    private OnBottomBarVisibleListener mOnBottomBarVisibleListener;

    public NormalVideoPlayer(Context context) {
        super(context);
    }

    public String getKey() {
        return mKey;
    }

    @Override
    protected GSYVideoBaseManager getGSYVideoManager() {
        return CustomManager.getCustomManager(getKey());
    }

    /**
     * How the picture fills the player: GSYVideoType's show types (0 fit, 1 16:9, 2 4:3, 4 full, -4
     * stretched).
     */
    public void setScaleMode(int scaleMode) {
        mShowType = scaleMode;
        requestLayout();
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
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

    public void setMOnBottomBarVisibleListener(OnBottomBarVisibleListener listener) {
        mOnBottomBarVisibleListener = listener;
    }
}
