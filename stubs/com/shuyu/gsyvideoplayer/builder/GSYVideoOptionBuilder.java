// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
// (GSYVideoPlayer is not served): collects a player's options and hands them to it in build(). The
// stand-in engine has no touch gestures, auto-rotation, animation, audio focus or cache: those
// options are taken and not used.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import java.util.Map;

public class GSYVideoOptionBuilder {
  private String url;
  private Map<String, String> mapHeadData;
  private boolean looping;
  private float speed = 1f;
  private long seekOnStart = -1;
  private boolean lockLand;
  private GSYSampleCallBack videoAllCallBack;

  public GSYVideoOptionBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  public GSYVideoOptionBuilder setMapHeadData(Map<String, String> mapHeadData) {
    this.mapHeadData = mapHeadData;
    return this;
  }

  public GSYVideoOptionBuilder setLooping(boolean looping) {
    this.looping = looping;
    return this;
  }

  public GSYVideoOptionBuilder setSpeed(float speed) {
    this.speed = speed;
    return this;
  }

  public GSYVideoOptionBuilder setSeekOnStart(long seekOnStart) {
    this.seekOnStart = seekOnStart;
    return this;
  }

  public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
    this.lockLand = lockLand;
    return this;
  }

  public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
    this.videoAllCallBack = videoAllCallBack;
    return this;
  }

  public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
    return this;
  }

  public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
    return this;
  }

  /**
   * Ignored here; in the library this picks a portrait full screen for a video taller than it is
   * wide.
   */
  public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
    return this;
  }

  /**
   * Ignored here; in the library this shows a lock button in full screen.
   */
  public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
    return this;
  }

  public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
    return this;
  }

  public GSYVideoOptionBuilder setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    return this;
  }

  public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
    return this;
  }

  public void build(StandardGSYVideoPlayer player) {
    player.setUp(url, mapHeadData);
    player.setLooping(looping);
    player.setSpeed(speed);
    player.setSeekOnStart(seekOnStart);
    player.setLockLand(lockLand);
    player.setVideoAllCallBack(videoAllCallBack);
  }
}
