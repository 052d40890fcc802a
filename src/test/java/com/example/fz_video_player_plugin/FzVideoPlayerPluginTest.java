/*
 * Tests create the three video player platform views through MainActivity's engine and drive each
 * over its own channel, named after the view type and the view id 1. ShadowMediaMetadataRetriever
 * supplies each source's duration, size, frames or failure, keyed by the same string the view is
 * given. Playback follows the main looper's clock, so idle(ms) stands in for time passing and each
 * progress assertion is worked out from it. Every call the plugin sends to Dart, on any channel,
 * is recorded in toDart as channel, method and arguments in one string. call() idles after
 * sending, so the reply and the events it causes are in place before a test looks.
 */
package com.example.fz_video_player_plugin;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.example.fz_video_player_plugin.custom.CustomManager;
import com.example.fz_video_player_plugin.player.LivingVideoPlayer;
import com.example.fz_video_player_plugin.player.NormalVideoPlayer;
import com.galvovex.media_edit.MainActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The video player views, created and driven through MainActivity's engine as Dart does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FzVideoPlayerPluginTest {
  /**
   * Registered with media() before a view gets it as its url.
   */
  private static final String CLIP = "http://127.0.0.1/clip.mp4";
  /**
   * The channel of the fz_video_view created with id 1.
   */
  private static final String CH = "fz_video_view_1";

  private MainActivity activity;
  private DartExecutor dart;
  /**
   * Strings, so tests compare whole event lists with List.of.
   */
  private final List<String> toDart = new ArrayList<>();

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = activity.getFlutterEngine().getDartExecutor();
    // Unlike the editor test, every channel is recorded, and the result is never answered.
    dart.setDartSide((channel, call, result) ->
        toDart.add(channel + " " + call.method + (call.arguments == null ? "" : " " + call.arguments)));
  }

  /** A source the engine can read: its duration (0: none, a live stream) and size. */
  private static void media(String source, long durationMs, int width, int height) {
    // The metadata is keyed by this DataSource, so a view given the same source string reads it.
    DataSource ds = DataSource.toDataSource(source);
    if (durationMs > 0) {
      ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_DURATION, String.valueOf(durationMs));
    }
    ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
    ShadowMediaMetadataRetriever.addMetadata(ds, METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
  }

  private Object call(String channel, String method, Object args) {
    // Preset so a call that never answers shows up as "no reply" in a failed assertion.
    Object[] reply = {"no reply"};
    dart.send(channel, new MethodCall(method, args), new MethodChannel.Result() {
      @Override public void success(Object result) { reply[0] = result; }
      // Errors become a string result instead of failing, so a test can compare them like any
      // other answer.
      @Override public void error(String code, String message, Object details) { reply[0] = "error " + message; }
      @Override public void notImplemented() { reply[0] = "notImplemented"; }
    });
    // idle(0) runs what is already due without moving the clock forward.
    idle(0);
    return reply[0];
  }

  private View create(String viewType, Map<String, Object> params) {
    // The create answer must be the id 1, and the view is then found in the activity under that
    // same id.
    assertEquals(1, call("flutter/platform_views", "create", Map.of("id", 1, "viewType", viewType, "params", params)));
    return activity.findViewById(1);
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static Map<String, Object> res(String url, String resolution, boolean isDefault) {
    return Map.of("url", url, "resolution", resolution, "isDefault", isDefault);
  }

  @Test
  public void videoViewPlaysFromItsCreationArguments() {
    media(CLIP, 20_000, 1280, 720);
    HashMap<String, String> headers = new HashMap<>(Map.of("Authorization", "Bearer t"));
    // Playback starts at seekTime 3 s at speed 2, so after idle(2000) progress is 3 + 2 × 2 = 7 s.
    create("fz_video_view", Map.of("url", CLIP, "title", "Clip", "speed", 2, "seekTime", 3,
        "requestHeader", headers, "mute", true, "speedEnable", true));
    // Creation alone sends playing and then buffered.
    assertEquals(List.of(CH + " playing", CH + " buffered"), toDart);
    assertEquals(3L, call(CH, "getProgress", null));
    idle(2000);
    assertEquals(7L, call(CH, "getProgress", null));
    assertEquals(2.0f, call(CH, "getSpeed", null));
    assertEquals("Clip", call(CH, "getTitle", null));
    assertEquals("1280,720", call(CH, "getSize", null));
    // The mute argument sets the shared GSYVideoManager's mute.
    assertTrue(GSYVideoManager.instance().isNeedMute());
  }

  @Test
  public void videoViewPausesResumesSeeksAndEnds() {
    media(CLIP, 20_000, 1280, 720);
    create("fz_video_view", Map.of("url", CLIP));
    // The creation events are cleared so the list checked below holds only what this test causes.
    toDart.clear();
    // pause answers "video stop", and progress stays at 0 through 5 s of idling.
    assertEquals("video stop", call(CH, "pause", null));
    idle(5000);
    assertEquals(0L, call(CH, "getProgress", null));
    assertEquals("video start", call(CH, "play", null));
    // From 8 s, 2 s at speed 1 gives 10; then 2 s at the set rate of 1.5 gives 13.
    assertEquals(true, call(CH, "seek", 8));
    idle(2000);
    assertEquals(10L, call(CH, "getProgress", null));
    call(CH, "setRate", "1.5");
    idle(2000);
    assertEquals(13L, call(CH, "getProgress", null));
    assertEquals(1.5f, call(CH, "getSpeed", null));
    // A speed of 2.0 is accepted and 1.3 refused; the event list below holds one onSpeedChanged,
    // for 2.0 only.
    assertEquals(true, call(CH, "switchSpeed", 2.0));
    assertEquals(false, call(CH, "switchSpeed", 1.3));
    // At speed 2, 3.5 s moves 7 s, from 13 to the 20 s end, so playDidEnd is sent and progress
    // stays at 20.
    idle(3500);
    assertEquals(List.of(CH + " pause", CH + " playing", CH + " buffered", CH + " onSpeedChanged 2.0",
        CH + " playDidEnd"), toDart);
    assertEquals(20L, call(CH, "getProgress", null));
    // replay restarts from 0 and keeps speed 2, so 1 s later progress is 2.
    call(CH, "replay", null);
    idle(1000);
    assertEquals(2L, call(CH, "getProgress", null));
    // stop answers "video stop" and progress holds at 2.
    assertEquals("video stop", call(CH, "stop", null));
    idle(1000);
    assertEquals(2L, call(CH, "getProgress", null));
    // resume also answers "video stop", yet playback goes on, 2 + 2 × 1 = 4, and sends playing.
    assertEquals("video stop", call(CH, "resume", null));
    idle(1000);
    assertEquals(4L, call(CH, "getProgress", null));
    assertEquals(CH + " playing", toDart.get(toDart.size() - 1));
  }

  @Test
  public void videoViewGoesFullScreenAndBack() {
    media(CLIP, 20_000, 1280, 720);
    View player = create("fz_video_view", Map.of("url", CLIP, "lockLand", true));
    ViewGroup small = (ViewGroup) player.getParent();
    // Full screen moves the player view into the activity's content view; exitFullScreen puts it
    // back under its first parent.
    assertEquals(true, call(CH, "fullScreen", null));
    assertSame(activity.findViewById(android.R.id.content), player.getParent());
    call(CH, "setRate", "0.5");
    assertEquals(0.5f, call(CH, "getSpeed", null));
    assertEquals(true, call(CH, "exitFullScreen", null));
    assertSame(small, player.getParent());
    // A second exitFullScreen answers false.
    assertEquals(false, call(CH, "exitFullScreen", null));
    assertTrue(toDart.containsAll(List.of(CH + " enterFullScreen", CH + " exitFullScreen")));
  }

  @Test
  public void videoViewSwitchesResolutionUrlAndTitle() {
    media("http://127.0.0.1/480.mp4", 20_000, 854, 480);
    media("http://127.0.0.1/720.mp4", 20_000, 1280, 720);
    media("http://127.0.0.1/1080.mp4", 20_000, 1920, 1080);
    media("/sdcard/Movies/other.mp4", 5_000, 640, 360);
    // The entry marked isDefault, 720P, is played instead of url, so the size is 1280,720.
    create("fz_video_view", Map.of("url", CLIP, "resolutionUrls", List.of(
        res("http://127.0.0.1/480.mp4", "480P", false), res("http://127.0.0.1/720.mp4", "720P", true))));
    assertEquals("1280,720", call(CH, "getSize", null));
    idle(4000);
    // Switching resolution keeps the position, 4 s, while switchUrl below starts the new source at
    // 0.
    call(CH, "switchResolutionUrls", List.of(res("http://127.0.0.1/1080.mp4", "1080P", false)));
    assertEquals("1920,1080", call(CH, "getSize", null));
    assertEquals(4L, call(CH, "getProgress", null));
    call(CH, "switchUrl", "/sdcard/Movies/other.mp4");
    assertEquals("640,360", call(CH, "getSize", null));
    assertEquals(0L, call(CH, "getProgress", null));
    assertEquals(true, call(CH, "setTitle", "Other"));
    // An empty title is refused and the earlier title stays.
    assertEquals(false, call(CH, "setTitle", ""));
    assertEquals("Other", call(CH, "getTitle", null));
  }

  @Test
  public void videoViewGivesTheCurrentFrameAsJpeg() {
    media(CLIP, 20_000, 64, 36);
    Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
    frame.eraseColor(Color.RED);
    // The frame is registered at 4,000,000 µs, the 4 s the view seeks to while paused.
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(CLIP), 4_000_000, frame);
    create("fz_video_view", Map.of("url", CLIP));
    call(CH, "pause", null);
    call(CH, "seek", 4);
    // The frame comes back as JPEG bytes at the clip's size; JPEG is lossy, so the centre pixel is
    // checked only as near red.
    byte[] jpeg = (byte[]) call(CH, "getThumbnailImageCurrentTime", null);
    Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    assertEquals(64, shot.getWidth());
    assertEquals(36, shot.getHeight());
    int pixel = shot.getPixel(32, 18);
    assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
  }

  @Test
  public void videoViewReportsErrorMuteButtonAndRelease() {
    ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/sdcard/broken.mp4"),
        new IllegalArgumentException("not a video"));
    create("fz_video_view", Map.of("filePath", "/sdcard/broken.mp4", "url", CLIP));
    // The broken source's registered failure makes error the only event.
    assertEquals(List.of(CH + " error"), toDart);
    // After CLIP is registered, switchUrl recovers the view.
    media(CLIP, 20_000, 1280, 720);
    call(CH, "switchUrl", CLIP);
    View player = activity.findViewById(1);
    // Clicking the player shows its controls, and the mute button is found by its content
    // description.
    player.performClick();
    ArrayList<View> mute = new ArrayList<>();
    player.findViewsWithText(mute, "mute", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    mute.get(0).performClick();
    // The event carries the shared manager's mute state after the click.
    assertEquals(CH + " onMuteChanged " + GSYVideoManager.instance().isNeedMute(), toDart.get(toDart.size() - 1));
    assertEquals(true, call(CH, "release", null));
    // release answers true and leaves the shared manager not playing.
    assertFalse(GSYVideoManager.instance().isPlaying());
  }

  @Test
  public void videoViewAnswersEachCallAndPlaysOnAfterAPauseInFullScreen() {
    media(CLIP, 20_000, 1280, 720);
    create("fz_video_view", Map.of("url", CLIP));
    // Each of these calls answers true.
    assertEquals(true, call(CH, "tap", null));
    assertEquals(true, call(CH, "setRate", "1.0"));
    assertEquals(true, call(CH, "switchUrl", CLIP));
    assertEquals(true, call(CH, "switchResolutionUrls", List.of(res(CLIP, "720P", true))));
    assertEquals(true, call(CH, "replay", null));
    idle(2000);
    call(CH, "fullScreen", null);
    // In full screen, doubleTap pauses and sends pause; play resumes from 2 s, so 1 s later
    // progress is 3.
    assertEquals(true, call(CH, "doubleTap", null));
    assertEquals(CH + " pause", toDart.get(toDart.size() - 1));
    assertEquals("video start", call(CH, "play", null));
    idle(1000);
    assertEquals(3L, call(CH, "getProgress", null));
    call(CH, "doubleTap", null);
    call(CH, "doubleTap", null); // paused and resumed in full screen: play after the end starts over
    // 20 s of idling runs the clip past its end before play is called.
    idle(20_000);
    call(CH, "play", null);
    idle(1000);
    // Play starts over from 0, so 1 s later progress is 1.
    assertEquals(1L, call(CH, "getProgress", null));
    assertEquals(true, call(CH, "release", null));
    // After release the thumbnail answer is null.
    assertEquals(null, call(CH, "getThumbnailImageCurrentTime", null));
  }

  @Test
  public void videoViewWithAnEmptyResolutionListPlaysItsUrl() {
    media(CLIP, 20_000, 1280, 720);
    // An empty resolution list falls back to url, and playing is the only event.
    create("fz_video_view", Map.of("url", CLIP, "resolutionUrls", List.of()));
    assertEquals(List.of(CH + " playing"), toDart);
  }

  @Test
  public void livingViewPlaysAStreamWithStatusTextAndMutesItsOwnManager() {
    String live = "http://127.0.0.1/live.m3u8";
    // With duration 0 no duration is registered, so the source plays as a live stream.
    media(live, 0, 1280, 720);
    LivingVideoPlayer player = (LivingVideoPlayer) create("fz_living_video_view", Map.of("url", live, "liveStatusMode", 1));
    String ch = "fz_living_video_view_1";
    assertEquals(List.of(ch + " playing"), toDart);
    idle(600_000);
    // With no end, progress is just the idled time, 600,000 ms = 600 s.
    assertEquals(600L, call(ch, "getProgress", null));
    assertEquals(true, call(ch, "updateLiveStateText", "LIVE"));
    ArrayList<View> status = new ArrayList<>();
    player.findViewsWithText(status, "LIVE", View.FIND_VIEWS_WITH_TEXT);
    // The status text view holding "LIVE" is found by its text and must be visible.
    assertEquals(View.VISIBLE, status.get(0).getVisibility());
    boolean sharedMute = GSYVideoManager.instance().isNeedMute();
    assertEquals(true, call(ch, "mute", null));
    // The living view mutes its own CustomManager, keyed by player.getKey(), and leaves the shared
    // manager's mute as it was.
    assertTrue(CustomManager.getCustomManager(player.getKey()).isNeedMute());
    assertEquals(sharedMute, GSYVideoManager.instance().isNeedMute());
    assertEquals("video stop", call(ch, "pause", null));
    idle(5000);
    // Paused, the stream's progress holds at 600 through 5 s of idling.
    assertEquals(600L, call(ch, "getProgress", null));
    assertEquals(true, call(ch, "fullScreen", null));
    assertEquals(true, call(ch, "exitFullScreen", null));
    assertTrue(toDart.containsAll(List.of(ch + " enterFullScreen", ch + " exitFullScreen")));
  }

  @Test
  public void livingViewWithAnEmptyResolutionListPlaysItsUrl() {
    String live = "http://127.0.0.1/live.m3u8";
    media(live, 0, 1280, 720);
    // An empty resolution list falls back to url for a living view too.
    create("fz_living_video_view", Map.of("url", live, "resolutionUrls", List.of()));
    assertEquals(List.of("fz_living_video_view_1 playing"), toDart);
  }

  @Test
  public void livingViewAnswersRateAndUrlSwitches() {
    String live = "http://127.0.0.1/live.m3u8";
    media(live, 0, 1280, 720);
    create("fz_living_video_view", Map.of("url", live));
    String ch = "fz_living_video_view_1";
    // Each call answers true on a living view.
    assertEquals(true, call(ch, "setRate", "1.5"));
    assertEquals(true, call(ch, "switchUrl", live));
    assertEquals(true, call(ch, "switchResolutionUrls", List.of(res(live, "720P", true))));
  }

  @Test
  public void normalViewLoopsMutesAndTellsWhenItsControlsAppear() {
    String clip = "/sdcard/Movies/loop.mp4";
    media(clip, 10_000, 640, 360);
    // The frame is at 2 s, where 12 s of looping on a 10 s clip lands.
    ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip), 2_000_000,
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    NormalVideoPlayer player = (NormalVideoPlayer) create("fz_normal_video_view",
        Map.of("filePath", clip, "looping", true, "scaleMode", -4));
    String ch = "fz_normal_video_view_1";
    idle(12_000);
    call(ch, "pause", null);
    assertTrue(call(ch, "getThumbnailImageCurrentTime", null) instanceof byte[]);
    assertFalse(toDart.contains(ch + " playDidEnd"));
    View render = player.getChildAt(0);
    assertEquals(player.getWidth() + "x" + player.getHeight(), render.getWidth() + "x" + render.getHeight());
    // A click sends controlViewAppeared true, and after 2.5 s of idling the controls hide and
    // false is sent.
    player.performClick();
    assertEquals(ch + " controlViewAppeared true", toDart.get(toDart.size() - 1));
    idle(2500);
    assertEquals(ch + " controlViewAppeared false", toDart.get(toDart.size() - 1));
    assertEquals(true, call(ch, "mute", null));
    assertTrue(CustomManager.getCustomManager(player.getKey()).isNeedMute());
    // After dispose, a new view created with mute true starts with its own manager muted.
    call("flutter/platform_views", "dispose", Map.of("id", 1));
    player = (NormalVideoPlayer) create("fz_normal_video_view", Map.of("filePath", clip, "mute", true));
    assertTrue(CustomManager.getCustomManager(player.getKey()).isNeedMute());
  }
}
