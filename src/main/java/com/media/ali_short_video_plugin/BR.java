package com.media.ali_short_video_plugin;

/**
 * Data-binding property ids of this module's layouts. _all (0) is the id BaseObservable.notifyChange
 * sends for "every property".
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
