// Stand-in for Flutter's io.flutter.plugin.platform.PlatformView (the Flutter embedding is not served).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  void dispose();
}
