// Stand-in for Flutter's io.flutter.embedding.engine.plugins.FlutterPlugin (the Flutter embedding is
// not served).
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /**
   * This stub's binding carries only the context, messenger, platform view registry and engine,
   * while Flutter's binding also offers a texture registry and the app's Flutter assets.
   */
  class FlutterPluginBinding {
    private final Context applicationContext;
    private final BinaryMessenger binaryMessenger;
    private final PlatformViewRegistry platformViewRegistry;
    private final FlutterEngine flutterEngine;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger,
        PlatformViewRegistry platformViewRegistry, FlutterEngine flutterEngine) {
      this.applicationContext = applicationContext;
      this.binaryMessenger = binaryMessenger;
      this.platformViewRegistry = platformViewRegistry;
      this.flutterEngine = flutterEngine;
    }

    public FlutterEngine getFlutterEngine() {
      return flutterEngine;
    }

    public Context getApplicationContext() {
      return applicationContext;
    }

    public BinaryMessenger getBinaryMessenger() {
      return binaryMessenger;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
      return platformViewRegistry;
    }
  }
}
