// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView (not served): the system WebView under X5's
// name, with the members the project's code calls (loadDataWithBaseURL).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
  public WebView(Context context) {
    super(context);
  }

  public WebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
