// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer is not
// served): the default engine, shared by the players that have no manager of their own.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager extends GSYVideoBaseManager {
  private static GSYVideoManager videoManager;

  public static synchronized GSYVideoManager instance() {
    if (videoManager == null) {
      videoManager = new GSYVideoManager();
    }
    return videoManager;
  }

  /** Takes the default engine's player out of full screen; false when it is not in full screen. */
  public static boolean backFromWindowFull(Context context) {
    return instance().listener() != null && instance().listener().backFromFull(context);
  }
}
