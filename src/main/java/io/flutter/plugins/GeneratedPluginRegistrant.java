/*
 * Adds one instance each of the app's three plugins to the given engine's plugin registry, in the
 * order listed, so the engine's Dart side can reach them.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine that FlutterFragmentActivity creates.
 */
@Keep
public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new com.media.ali_short_video_plugin.AliShortVideoPlugin());
    flutterEngine.getPlugins().add(new com.example.fz_richeditor_plugin.FzRicheditorPlugin());
    flutterEngine.getPlugins().add(new com.example.fz_video_player_plugin.FzVideoPlayerPlugin());
  }
}
