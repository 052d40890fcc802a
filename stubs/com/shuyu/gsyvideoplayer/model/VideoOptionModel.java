// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.model.VideoOptionModel (GSYVideoPlayer is
// not served): one player option (category, name, value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
  private final int category;
  private final String name;
  private final int valueInt;

  public VideoOptionModel(int category, String name, int valueInt) {
    this.category = category;
    this.name = name;
    this.valueInt = valueInt;
  }
}
