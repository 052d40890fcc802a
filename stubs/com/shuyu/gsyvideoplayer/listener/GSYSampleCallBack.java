// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack (GSYVideoPlayer
// is not served): the player's callbacks, each with the url and (title, player) as objects.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
  public void onPrepared(String url, Object... objects) {
  }

  public void onClickStartIcon(String url, Object... objects) {
  }

  public void onClickStartThumb(String url, Object... objects) {
  }

  public void onClickStop(String url, Object... objects) {
  }

  public void onClickStopFullscreen(String url, Object... objects) {
  }

  public void onClickResume(String url, Object... objects) {
  }

  public void onClickResumeFullscreen(String url, Object... objects) {
  }

  public void onAutoComplete(String url, Object... objects) {
  }

  public void onEnterFullscreen(String url, Object... objects) {
  }

  public void onQuitFullscreen(String url, Object... objects) {
  }

  public void onPlayError(String url, Object... objects) {
  }
}
