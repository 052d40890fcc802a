/*
 * Drives MainActivity end to end under Robolectric: a test sends a method call over the plugin's
 * Flutter channel, answers the permission request it triggers, builds the screen MainActivity
 * started for a result, works that screen's views, then hands its result back so the next screen
 * opens. setUp registers FakeMediaStore under the media store authority and inserts one video and
 * one image before building the activity, so the picker has rows to list. The save tests call
 * onActivityResult directly and read back, through albumFiles, the rows written with relative path
 * DCIM. The helpers chain: send, then grantAndOpenPicker, then returnTo.
 */
package com.media.ali_short_video_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import beldetro.auicrop.crop.crop.AUIVideoCropActivity;
import beldetro.auifoundation.avmatisse.matisse.ui.AVMatisseActivity;
import beldetro.auivideoeditor.editor.AUIVideoEditorActivity;
import com.aliyun.svideosdk.common.struct.common.AliyunClip;
import com.aliyun.svideosdk.common.struct.project.Project;
import com.galvovex.media_edit.MainActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class AliShortVideoPluginTest {
  private MainActivity activity;
  private File video;
  private File image;

  @Before
  public void setUp() throws Exception {
    // The provider has to be registered before media() runs, because media() inserts its rows
    // through the content resolver into FakeMediaStore.
    Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    video = media("clip.mp4", "video/mp4", "video bytes");
    image = media("photo.jpg", "image/jpeg", "image bytes");
    // Built last, after both media rows exist; setup() takes the activity through create, start
    // and resume.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void startEditorPicksMediaAndOpensTheEditorOnThePickedPaths() {
    // grantAndOpenPicker itself asserts the permission request code; the code asserted here is the
    // one the picker was started with.
    ShadowActivity.IntentForResult picker = grantAndOpenPicker("startEditor", 1001);
    assertEquals(102, picker.requestCode);
    // The picker is built from the exact intent MainActivity started, so it receives the same
    // extras.
    Activity pickerScreen = Robolectric.buildActivity(AVMatisseActivity.class, picker.intent).setup().get();
    ListView list = find(pickerScreen, ListView.class);
    // Two rows, one for each item inserted in setUp.
    assertEquals(2, list.getCount());
    // Row 1 is picked before row 0; the editor later expects the video path first and the image
    // path second.
    shadowOf(list).performItemClick(1);
    shadowOf(list).performItemClick(0);
    pickerScreen.findViewById(R.id.button_apply).performClick();

    // The picker's result goes back to MainActivity, and the next activity started for a result is
    // taken as the editor.
    ShadowActivity.IntentForResult editor = returnTo(picker, pickerScreen);
    assertEquals(105, editor.requestCode);
    Activity editorScreen = Robolectric.buildActivity(AUIVideoEditorActivity.class, editor.intent).setup().get();
    // The editor's first TextView lists each picked path followed by a newline, so two paths give
    // "path1\npath2\n".
    assertEquals(video.getPath() + "\n" + image.getPath() + "\n", find(editorScreen, TextView.class).getText().toString());
  }

  @Test
  public void startVideoCropPicksOneVideoAndCropsItToTheTrackRange() throws Exception {
    ShadowActivity.IntentForResult picker = grantAndOpenPicker("startVideoCrop", 1002);
    assertEquals(103, picker.requestCode);
    Activity pickerScreen = Robolectric.buildActivity(AVMatisseActivity.class, picker.intent).setup().get();
    ListView list = find(pickerScreen, ListView.class);
    // The crop picker lists one row even though two items were inserted, so the image is left out.
    assertEquals(1, list.getCount());
    shadowOf(list).performItemClick(0);
    pickerScreen.findViewById(R.id.button_apply).performClick();

    ShadowActivity.IntentForResult crop = returnTo(picker, pickerScreen);
    assertEquals(108, crop.requestCode);
    // The 4000 ms duration is registered under the video's path before the crop screen is built,
    // so it is already there when the screen is set up.
    ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
    Activity cropScreen = Robolectric.buildActivity(AUIVideoCropActivity.class, crop.intent).setup().get();
    View track = cropScreen.findViewById(R.id.track_container);
    // Touch down at x = 0 and up at a quarter of the track's width: with a 4000 ms clip a quarter
    // is 1000 ms, which gives 00:01/00:04 and a clip running from 1000 to 4000.
    track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
    track.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, track.getWidth() / 4f, 10, 0));
    assertEquals("00:01/00:04", ((TextView) cropScreen.findViewById(R.id.play_timestamp)).getText().toString());
    cropScreen.findViewById(R.id.aliyun_next).performClick();

    // The returned videoPath names a file holding the same bytes as the source video.
    File cropped = new File(shadowOf(cropScreen).getResultIntent().getStringExtra("videoPath"));
    assertArrayEquals("video bytes".getBytes(), Files.readAllBytes(cropped.toPath()));
    // The crop screen leaves a project folder under files/project; the first entry's project.json
    // holds the clip range.
    File project = new File(cropScreen.getFilesDir(), "project").listFiles()[0];
    AliyunClip clip = Project.read(new File(project, "project.json")).getAllClips().get(0);
    assertEquals(1000, clip.getStartTime());
    assertEquals(4000, clip.getEndTime());
  }

  @Test
  public void theCropPickerKeepsToOneVideo() throws Exception {
    // A second video, inserted for this test only, gives the crop picker two rows.
    media("other.mp4", "video/mp4", "other");
    ShadowActivity.IntentForResult picker = grantAndOpenPicker("startVideoCrop", 1002);
    Activity pickerScreen = Robolectric.buildActivity(AVMatisseActivity.class, picker.intent).setup().get();
    ListView list = find(pickerScreen, ListView.class);
    shadowOf(list).performItemClick(0);
    shadowOf(list).performItemClick(1);
    pickerScreen.findViewById(R.id.button_apply).performClick();
    // Both rows were clicked, but the picker's result still carries a single path.
    assertEquals(1, shadowOf(pickerScreen).getResultIntent()
        .getStringArrayListExtra(AVMatisseActivity.EXTRA_RESULT_SELECTION_PATH).size());
  }

  @Test
  public void anEditedVideoIsSavedWhereTheGalleryFindsIt() throws Exception {
    File edited = new File(activity.getFilesDir(), "edited.mp4");
    Files.write(edited.toPath(), "edited video".getBytes());
    // Result code OK with a videoPath extra under request code 105 is the case that should copy
    // the file into the gallery.
    shadowOf(activity).callOnActivityResult(105, Activity.RESULT_OK, new Intent().putExtra("videoPath", edited.getPath()));

    List<String> album = albumFiles();
    assertEquals(1, album.size());
    // FakeMediaStore derives _data from relative_path when a row arrives without a path, so a row
    // saved under DCIM sits in a /DCIM/ folder.
    assertTrue(album.get(0).contains("/DCIM/"));
    assertArrayEquals("edited video".getBytes(), Files.readAllBytes(new File(album.get(0)).toPath()));
  }

  @Test
  public void shotAndCroppedVideosAreSavedButNotEmptyOrCancelledResults() throws Exception {
    shadowOf(activity).callOnActivityResult(106, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
    shadowOf(activity).callOnActivityResult(108, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
    shadowOf(activity).callOnActivityResult(108, Activity.RESULT_OK, new Intent().putExtra("videoPath", ""));
    shadowOf(activity).callOnActivityResult(105, Activity.RESULT_CANCELED, new Intent().putExtra("videoPath", video.getPath()));
    // Only the two OK results with a non-empty path are saved. The empty path and the cancelled
    // result add nothing, and the rows from setUp have no relative_path, so they are not counted.
    assertEquals(2, albumFiles().size());
  }

  @Test
  public void aDeniedPermissionLeadsToTheAppSettings() {
    send("startEditor");
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Every entry is PERMISSION_DENIED, unlike grantAndOpenPicker, whose zero-filled array means
    // PERMISSION_GRANTED.
    int[] denied = new int[request.requestedPermissions.length];
    Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
    activity.onRequestPermissionsResult(1001, request.requestedPermissions, denied);

    // the last start for a result is still the permission request: no picker opened
    assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs whatever the button click posted to the main looper before the started activity is
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    // The settings screen opens on this app's own details, through a package: URI.
    assertEquals("package:" + activity.getPackageName(), settings.getDataString());
  }

  private ShadowActivity.IntentForResult grantAndOpenPicker(String method, int permissionCode) {
    send(method);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(permissionCode, request.requestCode);
    // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
    // permission counts as granted.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[request.requestedPermissions.length]);
    // Takes the next queued start for a result, which is expected to be the picker.
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  /** Hands the picker's result to MainActivity and answers the screen that this opens. */
  private ShadowActivity.IntentForResult returnTo(ShadowActivity.IntentForResult picker, Activity pickerScreen) {
    // receiveResult finds the request code by the intent that started the picker and passes on the
    // picker's result code and data.
    shadowOf(activity).receiveResult(picker.intent, shadowOf(pickerScreen).getResultCode(),
        shadowOf(pickerScreen).getResultIntent());
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  private void send(String method) {
    // The reply callbacks discard everything, so tests judge a call only by what the activity does
    // afterwards.
    activity.getFlutterEngine().getDartExecutor().send("ali_short_video_plugin", new MethodCall(method, null),
        new MethodChannel.Result() {
          public void success(Object result) {}

          public void error(String code, String message, Object details) {}

          public void notImplemented() {}
        });
  }

  /**
   * Writes the file under the app's external files folder, then inserts a row carrying its path
   * and MIME type. Because DATA is given, FakeMediaStore keeps that path unchanged.
   */
  private File media(String name, String mimeType, String content) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
    Files.write(file.toPath(), content.getBytes());
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, file.getPath());
    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    return file;
  }

  /**
   * Lists the _data of every row whose relative_path is DCIM, which are the rows MainActivity
   * saved to the gallery.
   */
  private List<String> albumFiles() {
    List<String> paths = new ArrayList<>();
    try (Cursor c = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
        new String[] {MediaStore.MediaColumns.DATA}, "relative_path = ?", new String[] {"DCIM"}, null)) {
      while (c.moveToNext()) {
        paths.add(c.getString(0));
      }
    }
    return paths;
  }

  /**
   * The search starts at the content frame, so only the screen's own layout is searched.
   */
  private static <T extends View> T find(Activity screen, Class<T> type) {
    return find((ViewGroup) screen.findViewById(android.R.id.content), type);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(ViewGroup group, Class<T> type) {
    // The search is depth first in child order and returns the first view of the asked type.
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (type.isInstance(child)) {
        return (T) child;
      }
      // It does not go into a ListView, so the views inside list rows are never returned; for
      // example, a TextView inside a row cannot be found.
      if (child instanceof ViewGroup && !(child instanceof ListView)) {
        T found = find((ViewGroup) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    // null when the tree holds no view of that type.
    return null;
  }
}
