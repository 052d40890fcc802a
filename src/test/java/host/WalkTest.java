/*
 * Walks from the Flutter host through the rich editor's link dialog, the media picker, the live
 * push launcher with its settings and stream screens, and the cloud client's live list and new
 * live screen. Each screen is opened by a synthetic tap or by an intent. On every window reached,
 * check records a fault for each visible view with a click listener that has no size, sits off the
 * screen outside a scrolling container, or whose middle sends a tap to another view. Faults
 * collect across screens, and one assertion at the end prints them all.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import beldetro.auifoundation.avmatisse.matisse.ui.AVMatisseActivity;
import com.cydarex.demo.ui.activity.LiveUrlActivity;
import com.cydarex.demo.ui.activity.SettingActivity;
import com.cydarex.demo.ui.activity.StreamActivity;
import com.galvovex.media_edit.MainActivity;
import com.qk.zjgd.CloudHost;
import com.qk.zjgd.CloudServer;
import com.qk.zjgd.ui.activity.CreateLiveActivity;
import com.qk.zjgd.ui.activity.LiveListActivity;
import com.qk.zjgd.util.QKUtils;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ways in from the start, by touch, on a phone of 360 by 740 dp: on each screen and dialog
 * reached, every control shown (a view with a click listener) has a size, shows its middle on the
 * screen (or lies in a scrolling list) and is the view that a touch there reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkTest {
  /**
   * Replies to messages sent into the Flutter engine are dropped; the test reads only what those
   * messages do to the screens.
   */
  private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
    public void success(Object result) { }
    public void error(String code, String message, Object details) { }
    public void notImplemented() { }
  };

  /**
   * Shared by every check call across the whole walk. It is also the message of touch's assertion,
   * so a wrong screen reports the faults found before it.
   */
  private final List<String> faults = new ArrayList<>();

  @Test
  public void eachControlOnTheWaysInHasASizeOnTheScreenAndTakesATouch() throws Exception {
    // the person has allowed the screens' permissions; the first screen: Flutter's host, where
    // Dart shows the rich editor and opens the picker
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Imitates the platform-views create call for view id 1 with the editor's creation parameters,
    // so the native editor view is built inside the host.
    main.getFlutterEngine().getDartExecutor().send("flutter/platform_views", new MethodCall("create",
        Map.of("id", 1, "viewType", "fz_richeditor_view", "params", Map.of("content", "<p>a</p>", "title", "T",
            "isHideVideo", false, "isHideAudio", false, "isHideImage", false, "clearFormat", false))), IGNORED);
    check(main.getWindow().getDecorView());
    // A null screen means the tap starts no activity; this tap opens a dialog, which is read next
    // from ShadowDialog.
    touch(main, com.example.fz_richeditor_plugin.R.id.imgbtn_artical_insert_link, null);
    check(ShadowDialog.getLatestDialog().getWindow().getDecorView());

    main.getFlutterEngine().getDartExecutor().send("ali_short_video_plugin", new MethodCall("startEditor", null), IGNORED);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission is
    // answered as allowed and the editor goes on to start the picker.
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[request.requestedPermissions.length]);
    // The picker is started for a result, so it is taken from the started-for-result queue and
    // opened here.
    Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(AVMatisseActivity.class.getName(), picker.getComponent().getClassName());
    check(open(picker).getWindow().getDecorView());

    // the live push screens' launcher: settings, and its stream list
    Activity url = open(new Intent().setClassName(main, LiveUrlActivity.class.getName()));
    check(url.getWindow().getDecorView());
    Activity settings = touch(url, com.cydarex.demo.R.id.btn_setting, SettingActivity.class);
    check(settings.getWindow().getDecorView());
    check(touch(settings, com.cydarex.demo.R.id.ll_video_stream, StreamActivity.class).getWindow().getDecorView());

    // the cloud client's live list, signed in, and its new live screen
    CloudServer server = CloudHost.start("发布会");
    Activity lives = open(new Intent().setClassName(main, LiveListActivity.class.getName()));
    check(lives.getWindow().getDecorView());
    check(touch(lives, com.qk.zjgd.R.id.btn_add, CreateLiveActivity.class).getWindow().getDecorView());
    QKUtils.loginOut();
    server.close();
    // Comparing with an empty string puts every fault, one per line, into the failure message.
    assertEquals("", String.join("\n", faults));
  }

  /**
   * The intent must name its component, because the activity class is loaded from that name; setup
   * takes the activity to resumed.
   */
  private static Activity open(Intent intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    // Ten rounds of idling plus a 50 ms sleep give background work about half a second to post its
    // results back.
    for (int i = 0; i < 10; i++) { // replies handed back from background threads
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    return activity;
  }

  /** A tap at the middle of the view, through the window; opens the screen that it starts. */
  private Activity touch(Activity activity, int id, Class<? extends Activity> screen) throws Exception {
    // Runs main-looper tasks posted up to 100 ms ahead, so sizes and places have settled before
    // the tap.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    View root = activity.getWindow().getDecorView();
    View view = root.findViewById(id);
    // findViewById gives null when the id is not in this window, and middle then throws a
    // NullPointerException.
    int[] at = middle(view);
    long now = SystemClock.uptimeMillis();
    // Down and up at one window point, 50 ms apart, make a tap that goes through the decor view,
    // so an overlapping view can take it instead.
    root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
    root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    ShadowLooper.idleMainLooper();
    Intent started = shadowOf(activity).getNextStartedActivity();
    if (screen == null) {
      return null;
    }
    // Fails when no activity or a different one was started; the faults found so far become the
    // failure message.
    assertEquals(String.join("\n", faults), screen.getName(), started == null ? null : started.getComponent().getClassName());
    return open(started);
  }

  /** Checks the window's views as its own layout pass placed them. */
  private void check(View root) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    List<View> controls = new ArrayList<>();
    collect(root, controls);
    for (View control : controls) {
      String name = control.getClass().getSimpleName() + " " + (control.getId() == View.NO_ID ? "" : StartApp.idName(control));
      Rect seen = new Rect();
      int[] at = middle(control);
      // A control gets at most one fault, tested in this order: zero size, then a middle outside
      // its visible rectangle, then a tap at the middle that another view takes. Views inside
      // scrolling containers skip the last two, since they may be scrolled out of view.
      if (control.getWidth() == 0 || control.getHeight() == 0) {
        faults.add(name + " is 0 px");
      } else if (!inList(control) && !(control.getGlobalVisibleRect(seen) && seen.contains(at[0], at[1]))) {
        faults.add(name + " is off the screen");
      } else if (!inList(control)) {
        View hit = hit(root, at[0], at[1]);
        // The hit may be the control itself or any view inside it, so a clickable child of a
        // control still counts as reaching it.
        if (hit == null || !within(hit, control)) {
          faults.add(name + " is covered by " + (hit == null ? "nothing that takes a touch"
              : hit.getClass().getSimpleName() + " " + (hit.getId() == View.NO_ID ? "" : StartApp.idName(hit))));
        }
      }
    }
  }

  /**
   * A view that is not VISIBLE hides its whole subtree. Children of a control are still visited,
   * so nested clickable views are each checked.
   */
  private static void collect(View view, List<View> controls) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view.hasOnClickListeners()) {
      controls.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), controls);
      }
    }
  }

  /** The view that a touch at x, y (in the window) goes to: the topmost one there that takes it. */
  private static View hit(View view, int x, int y) {
    int[] place = new int[2];
    view.getLocationInWindow(place);
    if (view.getVisibility() != View.VISIBLE || x < place[0] || y < place[1]
        || x >= place[0] + view.getWidth() || y >= place[1] + view.getHeight()) {
      return null;
    }
    if (view instanceof ViewGroup) {
      List<View> children = new ArrayList<>();
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // Children are put in reverse drawing order, then sorted with the highest Z first. The
        // sort is stable, so among equal Z the child drawn last is tried first. Example: children
        // A then B, both at Z 0, are tried B first.
        children.add(0, ((ViewGroup) view).getChildAt(i));
      }
      children.sort(Comparator.comparing(View::getZ).reversed());
      for (View child : children) {
        View hit = hit(child, x, y);
        if (hit != null) {
          return hit;
        }
      }
    }
    // A view whose children did not take the touch answers only if it is clickable or
    // long-clickable; otherwise its parent tries its next child, then itself.
    return view.isClickable() || view.isLongClickable() ? view : null;
  }

  private static boolean within(View view, View ancestor) {
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v == ancestor) {
        return true;
      }
    }
    return false;
  }

  private static boolean inList(View view) {
    for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
      View parent = (View) v.getParent();
      if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
          || parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ViewPager) {
        return true;
      }
    }
    return false;
  }

  private static int[] middle(View view) {
    int[] place = new int[2];
    view.getLocationInWindow(place);
    // Integer halves round down: a view at 10, 20 that is 101 by 50 px gives 60, 45.
    return new int[] {place[0] + view.getWidth() / 2, place[1] + view.getHeight() / 2};
  }
}
