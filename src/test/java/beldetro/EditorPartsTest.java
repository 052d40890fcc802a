/*
 * Robolectric tests of the media editing parts. The first sends a recorded file through the
 * recorder router to the editor and checks the editor's speed button and export result. The second
 * reads an asset as text, including a missing asset. The third checks that the filter manager
 * keeps the last filter picked.
 */
package beldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import beldetro.auiugsvbase.editor.common.util.AssetUtil;
import beldetro.auiugsvbase.editor.filter.VideoFilterClickListener;
import beldetro.auiugsvbase.editor.filter.VideoFilterItemViewModel;
import beldetro.auiugsvbase.editor.filter.VideoFilterManager;
import beldetro.auivideoeditor.editor.AUIVideoEditorActivity;
import beldetro.auivideorecorder.recorder.AUIVideoRecorderRouter;
import com.galvovex.media_edit.MainActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorPartsTest {
  @Test
  public void aRecordedVideoOpensInTheEditorWhichChangesSpeedAndExports() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    File recorded = new File(activity.getFilesDir(), "record.mp4");
    // The file must exist on disk before jumpEditor is called with its path.
    Files.write(recorded.toPath(), "recorded".getBytes());
    AUIVideoRecorderRouter.jumpEditor(activity, recorded.getPath(), 5000);

    // jumpEditor only starts an intent; Robolectric records it, and the test builds the editor
    // from that same intent.
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(AUIVideoEditorActivity.class.getName(), intent.getComponent().getClassName());
    Activity editor = Robolectric.buildActivity(AUIVideoEditorActivity.class, intent).setup().get();
    // The editor's controls are reached by position: child 0 shows the path, child 1 is the speed
    // button, child 2 exports.
    ViewGroup root = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(recorded.getPath() + "\n", ((TextView) root.getChildAt(0)).getText().toString());
    Button speed = (Button) root.getChildAt(1);
    // One click moves the speed from 1.0x to 2.0x.
    assertEquals("速度 1.0x", speed.getText().toString());
    speed.performClick();
    assertEquals("速度 2.0x", speed.getText().toString());

    root.getChildAt(2).performClick();
    // Exporting ends the editor with RESULT_OK and a videoPath extra.
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    assertTrue(editor.isFinishing());
    File exported = new File(shadowOf(editor).getResultIntent().getStringExtra("videoPath"));
    assertEquals(editor.getExternalFilesDir(Environment.DIRECTORY_MOVIES), exported.getParentFile());
    // The exported name must be "edit_", then digits, then ".mp4", and the file must exist.
    assertTrue(exported.getName().matches("edit_\\d+\\.mp4") && exported.isFile());
  }

  @Test
  public void assetTextIsReadLineByLineAndAMissingAssetIsEmpty() {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String text = AssetUtil.Companion.readAssertResource(activity, "geoid_map/README.md");
    // Each line read keeps a newline at its end, so a non-empty asset text ends with one.
    assertTrue(text.length() > 0 && text.endsWith("\n"));
    // A missing asset gives an empty string, not an exception.
    assertEquals("", AssetUtil.Companion.readAssertResource(activity, "no/such.json"));
  }

  @Test
  public void thePickedFilterIsTheOneTheManagerHolds() {
    VideoFilterManager manager = new VideoFilterManager();
    // The listener is a method reference to the manager's setter, so each selection goes straight
    // to the manager.
    VideoFilterClickListener listener = manager::setVideoFilterItem;
    VideoFilterItemViewModel first = new VideoFilterItemViewModel();
    VideoFilterItemViewModel second = new VideoFilterItemViewModel();
    listener.onEffectSelected(first);
    listener.onEffectSelected(second);
    // After two selections in a row, the manager holds the second one, as the same instance.
    assertSame(second, manager.getMVideoFilterItemViewModel());
  }
}
