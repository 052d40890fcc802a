package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as Robolectric hosts the app: launches the manifest's launcher activity (or the one
 * named with -Dactivity=..., with string extras from -Dextras=key=value,key=value) to resumed,
 * prints its view tree (with each view's place and size in px) and saves a screenshot under
 * target/screens/, on a phone of 360 by 740 dp. Run only when named:
 * mvn -q test -Dtest=StartApp [-Dactivity=com.cydarex.demo.ui.activity.LiveUrlActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    String name = System.getProperty("activity", "");
    if (name.isEmpty()) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
      ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
      name = launcher.activityInfo.name;
    }
    for (String pair : System.getProperty("extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    String lives = System.getProperty("cloud.lives");
    if (lives != null) { // com.qk.zjgd: the cloud server's replacement, logged in to
      Class.forName("com.qk.zjgd.CloudHost").getMethod("start", String.class).invoke(null, lives);
    }
    String records = System.getProperty("files.records");
    if (records != null) { // com.qk.zjgd: stored file records, for the file manager and chooser
      Class.forName("com.qk.zjgd.FilesHost").getMethod("start", String.class).invoke(null, records);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
    intent.setClassName(RuntimeEnvironment.getApplication(), name);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    // a second for work handed to background threads (queries, replies) to come back
    for (int i = 0; i < 20; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    int height = activity.getResources().getDisplayMetrics().heightPixels;
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, width, height);
    System.out.println("started " + name);
    print(root, "");
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File shot = new File("target/screens/" + type.getSimpleName() + ".png");
    shot.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(shot)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot " + shot);
  }

  private static void print(View view, String indent) {
    String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    int[] place = new int[2];
    view.getLocationInWindow(place);
    String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
    System.out.println(indent + view.getClass().getName() + id + text + " [" + place[0] + "," + place[1] + " "
        + view.getWidth() + "x" + view.getHeight() + "]" + shown);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }

  static String idName(View view) {
    try {
      return view.getResources().getResourceEntryName(view.getId());
    } catch (RuntimeException e) {
      return Integer.toString(view.getId());
    }
  }
}
