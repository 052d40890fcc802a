// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer
// is not served): a player view over its manager's engine (GSYVideoManager unless a subclass names
// another), with a render area laid out by the video's size and the show type (GSYVideoType's
// values), a top bar (back, title) and a bottom bar (start, full screen) that a tap shows and 2.5 s
// hide again; full screen moves this view over the activity's content. It reports to its
// GSYSampleCallBack as the library does; the render area stays black.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
  public static final int CURRENT_STATE_NORMAL = 0;
  public static final int CURRENT_STATE_PREPAREING = 1;
  public static final int CURRENT_STATE_PLAYING = 2;
  public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
  public static final int CURRENT_STATE_PAUSE = 5;
  public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
  public static final int CURRENT_STATE_ERROR = 7;
  public static final int SCREEN_TYPE_16_9 = 1;
  public static final int SCREEN_TYPE_4_3 = 2;
  public static final int SCREEN_TYPE_FULL = 4;
  public static final int SCREEN_MATCH_FULL = -4;

  protected int mCurrentState = CURRENT_STATE_NORMAL;
  private int mStateBeforeBuffering = -1;
  protected String mOriginUrl;
  protected String mTitle = "";
  private Map<String, String> mMapHeadData;
  private boolean mLooping;
  protected float mSpeed = 1f;
  protected long mSeekOnStart = -1;
  private boolean mLockLand;
  protected GSYSampleCallBack mVideoAllCallBack;
  protected boolean mIfCurrentIsFullscreen;
  private ViewGroup mSmallParent;
  private int mSmallIndex;
  private ViewGroup.LayoutParams mSmallParams;
  private int mOrientationBefore;
  protected int mShowType;

  private final View mRenderView;
  protected final LinearLayout mTopContainer;
  protected final LinearLayout mBottomContainer;
  protected final ImageView mBackButton;
  protected final TextView mTitleTextView;
  protected final ImageView mStartButton;
  protected final ImageView mFullscreenButton;
  private final Runnable mDismissControl = this::hideAllWidget;

  public StandardGSYVideoPlayer(Context context) {
    super(context);
    mRenderView = new View(context);
    mRenderView.setBackgroundColor(Color.BLACK);
    addView(mRenderView);
    mTopContainer = bar(context, Gravity.TOP);
    mBackButton = new ImageView(context);
    mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
    mTopContainer.addView(mBackButton);
    mTitleTextView = new TextView(context);
    mTitleTextView.setTextColor(Color.WHITE);
    mTopContainer.addView(mTitleTextView);
    mTopContainer.setVisibility(INVISIBLE);
    mBottomContainer = bar(context, Gravity.BOTTOM);
    mStartButton = new ImageView(context);
    mStartButton.setOnClickListener(v -> clickStartIcon());
    mBottomContainer.addView(mStartButton);
    mFullscreenButton = new ImageView(context);
    mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
    mBottomContainer.addView(mFullscreenButton);
    mBottomContainer.setVisibility(INVISIBLE);
    setStateAndUi(CURRENT_STATE_NORMAL);
    setOnClickListener(v -> onClickUiToggle(null));
  }

  private LinearLayout bar(Context context, int gravity) {
    LinearLayout bar = new LinearLayout(context);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    return bar;
  }

  /** The render area: the video's aspect fitted in (or, FULL, covering) the player, or a fixed one. */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int width = right - left;
    int height = bottom - top;
    float ratio = mShowType == SCREEN_TYPE_16_9 ? 16f / 9 : mShowType == SCREEN_TYPE_4_3 ? 4f / 3
        : getCurrentVideoHeight() > 0 ? (float) getCurrentVideoWidth() / getCurrentVideoHeight() : 0;
    int renderWidth = width;
    int renderHeight = height;
    if (ratio > 0 && height > 0 && mShowType != SCREEN_MATCH_FULL) {
      if (ratio > (float) width / height != (mShowType == SCREEN_TYPE_FULL)) {
        renderHeight = Math.round(width / ratio);
      } else {
        renderWidth = Math.round(height * ratio);
      }
    }
    int x = (width - renderWidth) / 2;
    int y = (height - renderHeight) / 2;
    mRenderView.layout(x, y, x + renderWidth, y + renderHeight);
  }

  /** The engine this player plays on. */
  protected GSYVideoBaseManager getGSYVideoManager() {
    return GSYVideoManager.instance();
  }

  private boolean isCurrentMediaListener() {
    return getGSYVideoManager().listener() == this;
  }

  public void setUp(String url, Map<String, String> mapHeadData) {
    mOriginUrl = url;
    mMapHeadData = mapHeadData;
  }

  public void setLooping(boolean looping) {
    mLooping = looping;
  }

  public void setSpeed(float speed) {
    mSpeed = speed;
  }

  public void setSeekOnStart(long seekOnStart) {
    mSeekOnStart = seekOnStart;
  }

  public void setLockLand(boolean lockLand) {
    mLockLand = lockLand;
  }

  public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
    mVideoAllCallBack = videoAllCallBack;
  }

  protected void setStateAndUi(int state) {
    mCurrentState = state;
    mStartButton.setImageResource(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START
        ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
  }

  /** Opens the url on this player's engine; the engine's last player goes back to its start state. */
  public void startPlayLogic() {
    GSYVideoBaseManager manager = getGSYVideoManager();
    if (manager.listener() != null && manager.listener() != this) {
      manager.listener().setStateAndUi(CURRENT_STATE_NORMAL);
    }
    manager.setListener(this);
    setStateAndUi(CURRENT_STATE_PREPAREING);
    manager.prepare(mOriginUrl, mMapHeadData, mLooping, mSpeed);
  }

  public void onPrepared() {
    if (mCurrentState != CURRENT_STATE_PREPAREING) {
      return;
    }
    getGSYVideoManager().start();
    setStateAndUi(CURRENT_STATE_PLAYING);
    requestLayout();
    if (mVideoAllCallBack != null) {
      mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
    }
    if (mSeekOnStart > 0) {
      getGSYVideoManager().seekTo(mSeekOnStart);
      mSeekOnStart = 0;
    }
  }

  public void onAutoCompletion() {
    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    if (mVideoAllCallBack != null) {
      mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }
  }

  public void onError(int what, int extra) {
    setStateAndUi(CURRENT_STATE_ERROR);
    if (mVideoAllCallBack != null) {
      mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
    }
  }

  public void onInfo(int what, int extra) {
    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
        && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
      mStateBeforeBuffering = mCurrentState;
      setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mStateBeforeBuffering != -1) {
      if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
        setStateAndUi(mStateBeforeBuffering);
      }
      mStateBeforeBuffering = -1;
    }
  }

  /** The start button: start, pause or resume, as the state asks. */
  protected void clickStartIcon() {
    if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
        || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
      if (mVideoAllCallBack != null) {
        mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
      }
      startPlayLogic();
    } else if (mCurrentState == CURRENT_STATE_PLAYING) {
      onVideoPause();
      if (mVideoAllCallBack != null && mIfCurrentIsFullscreen) {
        mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
      } else if (mVideoAllCallBack != null) {
        mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
      }
    } else if (mCurrentState == CURRENT_STATE_PAUSE) {
      if (mVideoAllCallBack != null && mIfCurrentIsFullscreen) {
        mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
      } else if (mVideoAllCallBack != null) {
        mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
      }
      onVideoResume(false);
    }
  }

  public void onVideoPause() {
    if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
      getGSYVideoManager().pause();
      mStateBeforeBuffering = -1;
      setStateAndUi(CURRENT_STATE_PAUSE);
    }
  }

  /**
   * The seek flag is ignored, so play resumes from wherever the engine paused; the library, given
   * true, first seeks back to the position it saved.
   */
  public void onVideoResume(boolean seek) {
    if (mCurrentState == CURRENT_STATE_PAUSE) {
      getGSYVideoManager().start();
      setStateAndUi(CURRENT_STATE_PLAYING);
    }
  }

  public void seekTo(long position) {
    if (isCurrentMediaListener()) {
      getGSYVideoManager().seekTo(position);
    }
  }

  public float getSpeed() {
    return mSpeed;
  }

  /**
   * soundTouch is ignored here; the library uses it to keep the pitch while the speed changes.
   */
  public void setSpeedPlaying(float speed, boolean soundTouch) {
    mSpeed = speed;
    if (isCurrentMediaListener()) {
      getGSYVideoManager().setSpeed(speed);
    }
  }

  public long getCurrentPositionWhenPlaying() {
    return isCurrentMediaListener() ? getGSYVideoManager().getCurrentPosition() : 0;
  }

  public int getCurrentVideoWidth() {
    return isCurrentMediaListener() ? getGSYVideoManager().getVideoWidth() : 0;
  }

  public int getCurrentVideoHeight() {
    return isCurrentMediaListener() ? getGSYVideoManager().getVideoHeight() : 0;
  }

  /** The frame at the current position, as the engine's source has it. */
  public void taskShotPic(GSYVideoShotListener listener, boolean high) {
    // high is ignored, where the library uses it for a full-quality shot. The listener is called
    // before this method returns, and gets null when another player holds the engine.
    listener.getBitmap(isCurrentMediaListener() ? getGSYVideoManager().getCurrentFrame() : null);
  }

  /** Full screen is this same view moved over the activity's content. */
  public StandardGSYVideoPlayer getCurrentPlayer() {
    return this;
  }

  /**
   * The library builds a second player instance for full screen and returns that one. Here it is
   * this same object, so anything set on it still holds after leaving full screen.
   */
  public StandardGSYVideoPlayer getFullWindowPlayer() {
    return mIfCurrentIsFullscreen ? this : null;
  }

  /**
   * actionBar and statusBar are ignored here; the library hides the action bar and the status bar
   * when they are true.
   */
  public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
    if (mIfCurrentIsFullscreen) {
      return;
    }
    Activity activity = (Activity) context;
    mSmallParent = (ViewGroup) getParent();
    mSmallParams = getLayoutParams();
    if (mSmallParent != null) {
      mSmallIndex = mSmallParent.indexOfChild(this);
      mSmallParent.removeView(this);
    }
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    mOrientationBefore = activity.getRequestedOrientation();
    if (mLockLand) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    mIfCurrentIsFullscreen = true;
    if (mVideoAllCallBack != null) {
      mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
    }
  }

  /** Back from full screen in the activity of context; false when this player is not in it. */
  public boolean backFromFull(Context context) {
    if (!mIfCurrentIsFullscreen || !(context instanceof Activity)
        || ((Activity) context).findViewById(android.R.id.content) != getParent()) {
      return false;
    }
    ((ViewGroup) getParent()).removeView(this);
    if (mSmallParent != null) {
      mSmallParent.addView(this, mSmallIndex, mSmallParams);
    }
    ((Activity) context).setRequestedOrientation(mOrientationBefore);
    mIfCurrentIsFullscreen = false;
    if (mVideoAllCallBack != null) {
      mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
    }
    return true;
  }

  /** A tap on the player shows the bottom bar (hidden again after 2.5 s) or hides it. */
  protected void onClickUiToggle(MotionEvent e) {
    removeCallbacks(mDismissControl);
    if (mBottomContainer.getVisibility() == VISIBLE) {
      hideAllWidget();
    } else {
      // Only the bottom bar is shown; the top bar with the back button and title stays invisible,
      // where the library shows both bars on a tap.
      mBottomContainer.setVisibility(VISIBLE);
      postDelayed(mDismissControl, 2500);
    }
  }

  protected void hideAllWidget() {
    mBottomContainer.setVisibility(INVISIBLE);
  }

  public void release() {
    if (isCurrentMediaListener()) {
      getGSYVideoManager().stop();
      getGSYVideoManager().setListener(null);
    }
    setStateAndUi(CURRENT_STATE_NORMAL);
  }

  public ImageView getBackButton() {
    return mBackButton;
  }

  public ImageView getFullscreenButton() {
    return mFullscreenButton;
  }

  public TextView getTitleTextView() {
    return mTitleTextView;
  }
}
