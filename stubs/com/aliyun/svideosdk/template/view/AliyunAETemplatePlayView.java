// Stand-in for the Aliyun short-video SDK's template player view (com.aliyun.svideosdk.template.view): a plain view, no player.
package com.aliyun.svideosdk.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliyunAETemplatePlayView extends FrameLayout {
  public AliyunAETemplatePlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
