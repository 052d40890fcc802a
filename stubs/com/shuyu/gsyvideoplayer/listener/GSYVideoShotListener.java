// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener
// (GSYVideoPlayer is not served): receives the frame a player captured, null when it has none.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
  void getBitmap(Bitmap bitmap);
}
