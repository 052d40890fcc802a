// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory (the Flutter embedding is not
// served).
package io.flutter.plugin.platform;

import android.content.Context;
import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
  public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
  }

  public abstract PlatformView create(Context context, int viewId, Object args);
}
