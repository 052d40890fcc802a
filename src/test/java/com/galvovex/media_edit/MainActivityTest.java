/*
 * Checks that starting MainActivity brings it to RESUMED with a Flutter engine bound to it and
 * three plugins registered, then proves the rich editor plugin is attached by calling it on its
 * channel.
 */
package com.galvovex.media_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import com.example.fz_richeditor_plugin.FzRicheditorPlugin;
import com.example.fz_video_player_plugin.FzVideoPlayerPlugin;
import com.media.ali_short_video_plugin.AliShortVideoPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startCreatesTheEngineAndAttachesThePlugins() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
    FlutterEngine engine = activity.getFlutterEngine();
    assertNotNull(engine);
    // The engine's plugin binding must hold this same activity.
    assertSame(activity, engine.getPlugins().getActivityPluginBinding().getActivity());
    assertNotNull(engine.getPlugins().get(AliShortVideoPlugin.class));
    assertNotNull(engine.getPlugins().get(FzVideoPlayerPlugin.class));
    assertNotNull(engine.getPlugins().get(FzRicheditorPlugin.class));
    // attached: the rich editor's channel answers a Dart-side call
    String[] answer = new String[1];
    // The answer is read right after send; an error or notImplemented leaves it null, so the check
    // below fails with a NullPointerException.
    assertTrue(engine.getDartExecutor().send("fz_richeditor_plugin", new MethodCall("getPlatformVersion", null),
        new MethodChannel.Result() {
          public void success(Object result) { answer[0] = (String) result; }
          public void error(String code, String message, Object details) { }
          public void notImplemented() { }
        }));
    // Only the prefix is checked, since the rest of the answer comes from the platform version.
    assertTrue(answer[0].startsWith("Android "));
  }
}
