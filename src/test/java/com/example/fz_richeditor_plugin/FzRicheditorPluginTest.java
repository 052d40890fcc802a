/*
 * Tests drive the rich editor plugin the way Dart would, through MainActivity's Flutter engine.
 * They create the editor platform view over "flutter/platform_views" and send method calls on the
 * plugin channel. Every call the plugin sends back on that channel is recorded in toDart. The
 * editor's HTML is never read from the view: html() asks with saveContent and reads the newest
 * refreshHtml call the plugin sends back. start() builds a fresh activity and hooks the Dart side
 * before any test creates a view, and createEditor and click idle the main looper so posted work
 * has run before assertions look.
 */
package com.example.fz_richeditor_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.media_edit.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import richeditor.RichEditor;

/** The rich editor plugin as Dart drives it: MainActivity's engine, its channel and platform view. */
@RunWith(RobolectricTestRunner.class)
public class FzRicheditorPluginTest {
  /**
   * Names both the channel calls go out on and the only channel whose incoming calls are recorded.
   */
  private static final String CHANNEL = "fz_richeditor_plugin";
  /**
   * A fresh object rather than null, so a notImplemented answer can be told apart from a success
   * whose result is null.
   */
  private static final Object NOT_IMPLEMENTED = new Object();

  private MainActivity activity;
  private DartExecutor dart;
  /**
   * Kept in arrival order; lastToDart scans it from the end, so repeated calls such as
   * updateWordCount are read at their newest value.
   */
  private final List<MethodCall> toDart = new ArrayList<>();

  @Before
  public void start() {
    // setup() takes the activity through create, start and resume, so its engine and plugins are
    // attached before any call is sent.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    dart = activity.getFlutterEngine().getDartExecutor();
    // Calls on other channels are dropped, and the result is never answered, so the plugin gets no
    // reply to what it sends Dart.
    dart.setDartSide((channel, call, result) -> {
      if (CHANNEL.equals(channel)) {
        toDart.add(call);
      }
    });
  }

  @Test
  public void editorShowsTheContentAndItsBarChangesTheHtml() {
    createEditor(params("<p>Hello world</p>", true));
    // The count is sent as a string; 10 matches the ten non-space characters of "Hello world", and
    // typing "Hi" later raises it to 12.
    assertEquals("10", lastToDart("updateWordCount").arguments);
    assertEquals("Title", ((EditText) find(R.id.et_title)).getText().toString());
    // isHideVideo was true, so the video button is gone, while isHideAudio false leaves the audio
    // button visible.
    assertEquals(View.GONE, find(R.id.imgbtn_artical_insert_video).getVisibility());
    assertEquals(View.VISIBLE, find(R.id.imgbtn_artical_insert_audio).getVisibility());

    // Heading and alignment wrap the whole block, while the colour swatch and bold apply only to
    // what is typed after them, as the expected HTML shows.
    click(R.id.imgbtn_artical_typeface_style_heading1);
    click(R.id.imgbtn_artical_typeface_style_align_center);
    click(R.id.imgbtn_artical_typeface_style_bold);
    click(R.id.img_typeface_color3);
    type("Hi");
    assertEquals("<h1 style=\"text-align: center;\">Hello world"
        + "<span style=\"color: #E53935;\"><b>Hi</b></span></h1>", html());
    assertEquals("12", lastToDart("updateWordCount").arguments);
    // The bold button stays selected while the caret is inside bold text.
    assertTrue(find(R.id.imgbtn_artical_typeface_style_bold).isSelected());

    click(R.id.imgbtn_artical_insert_link);
    // The link form is the custom view of the newest MaterialDialog.
    View link = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
    ((TextView) link.findViewById(R.id.tv_artical_add_link_content)).setText("Ex");
    ((TextView) link.findViewById(R.id.tv_artical_add_link_url)).setText("www.example.com");
    link.findViewById(R.id.tv_artical_add_link_ok).performClick();
    assertTrue(html().endsWith("<a href=\"http://www.example.com\">Ex</a></h1>"));

    // Cancel undoes the last edit, the link insertion, and redo puts it back.
    click(R.id.imgbtn_artical_cancel);
    assertFalse(html().contains("<a "));
    click(R.id.imgbtn_artical_redo);
    assertTrue(html().contains("<a "));

    click(R.id.imgbtn_artical_clean_format);
    // Clean format strips heading, alignment, colour and bold but keeps the link.
    assertEquals("<p>Hello worldHi<a href=\"http://www.example.com\">Ex</a></p>", html());
  }

  @Test
  public void headingButtonTogglesAndBackgroundColourComesFromItsArray() {
    createEditor(params("", false));
    // Empty content still sends a count, "0".
    assertEquals("0", lastToDart("updateWordCount").arguments);
    // On an empty block the first click gives an h2 holding a br, and a second click on the same
    // button turns it back into a paragraph.
    click(R.id.imgbtn_artical_typeface_style_heading2);
    assertEquals("<h2><br></h2>", html());
    click(R.id.imgbtn_artical_typeface_style_heading2);
    // The span's background colour is the one the plugin's background-colour array holds for this
    // tenth swatch.
    click(R.id.img_typeface_bg_color10);
    type("x");
    assertEquals("<p><span style=\"background-color: #F8BBD0;\">x</span></p>", html());
  }

  @Test
  public void linkDialogStaysOpenOnABlankOrWrongUrl() {
    createEditor(params("<p>a</p>", false));
    click(R.id.imgbtn_artical_insert_link);
    Dialog dialog = ShadowDialog.getLatestDialog();
    View link = ((MaterialDialog) dialog).getCustomView();
    // Pressing OK with the URL empty shows one toast, and a URL that is not a link shows another;
    // neither closes the dialog or changes the HTML.
    link.findViewById(R.id.tv_artical_add_link_ok).performClick();
    assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
    ((TextView) link.findViewById(R.id.tv_artical_add_link_url)).setText("not a link");
    link.findViewById(R.id.tv_artical_add_link_ok).performClick();
    assertEquals("请输入正确的链接", ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing());
    assertEquals("<p>a</p>", html());
  }

  @Test
  public void mediaButtonsAskDartToPick() {
    createEditor(params("<p>a</p>", false));
    click(R.id.imgbtn_artical_insert_image);
    // Under Robolectric the dialog's list has no child rows until it is measured and laid out, so
    // a 600 px width is forced here.
    RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
    items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    items.layout(0, 0, 600, items.getMeasuredHeight());
    // Row 1 is the second entry, the one whose title is checked before it is clicked.
    assertEquals("本地图片", ((TextView) items.getChildAt(1).findViewById(R.id.md_title)).getText().toString());
    items.getChildAt(1).performClick();
    // Picking it asks Dart to choose local images, with 9 as the argument.
    assertEquals(9, lastToDart("selectLocalImage").arguments);
    click(R.id.imgbtn_artical_insert_audio);
    assertEquals(true, lastToDart("selectAudio").arguments);
  }

  @Test
  public void insertedMediaGoIntoTheHtml() {
    createEditor(params("<p>a</p>", false));
    // insertImage answers "hao"; each map needs imageUrl, and imageContent, when present, becomes
    // the image's alt and, per the expected HTML, also opens a following paragraph as text.
    assertEquals("hao", call("insertImage", Arrays.asList(
        Map.of("imageUrl", "http://media.test/1.png"),
        Map.of("imageUrl", "http://media.test/2.png", "imageContent", "two"))));
    assertEquals("hao", call("insertLocalImage", List.of(Map.of("imageUrl", "/sdcard/3.png"))));
    call("insertVideo", List.of("http://media.test/v.mp4"));
    call("insertAudio", List.of("http://media.test/a.mp3"));
    // Only the image whose src equals originImageUrl gets the watermark URL; the second image is
    // untouched.
    call("replaceWatermarkImageUrl", List.of(
        Map.of("originImageUrl", "http://media.test/1.png", "watermarkImageUrl", "http://media.test/1w.png")));
    assertEquals("<p>a<img src=\"http://media.test/1w.png\" alt=\"\">"
        + "<img src=\"http://media.test/2.png\" alt=\"two\"></p>"
        + "<p>two<img src=\"file:///sdcard/3.png\" alt=\"\">"
        + "<video src=\"http://media.test/v.mp4\" alt=\"\" controls></video>"
        + "<audio src=\"http://media.test/a.mp3\" alt=\"\" controls></audio></p>", html());
  }

  @Test
  public void saveContentWithNoEditorIsAnsweredAndSendsNoHtml() {
    // With no editor created, saveContent is still answered, but no refreshHtml is sent.
    assertEquals("content", call("saveContent", null));
    assertTrue(toDart.stream().noneMatch(call -> call.method.equals("refreshHtml")));
  }

  @Test
  public void saveContentSendsTheHtmlAndRefreshReplacesIt() {
    createEditor(params("<p>old</p>", false));
    assertEquals("content", call("saveContent", null));
    assertEquals(Map.of("content", "<p>old</p>"), lastToDart("refreshHtml").arguments);
    // refreshRichEditor replaces the whole content with the given HTML.
    call("refreshRichEditor", "<p>new <b>text</b></p>");
    assertEquals("<p>new <b>text</b></p>", html());
  }

  @Test
  public void barAndKeyboardFollowTheCalls() {
    createEditor(params("<p>a</p>", false));
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    call("hideEditorBar", null);
    // hideEditorBar and showEditorBar switch the visibility of the ll_edit_operation bar.
    assertEquals(View.GONE, find(R.id.ll_edit_operation).getVisibility());
    call("showEditorBar", null);
    assertEquals(View.VISIBLE, find(R.id.ll_edit_operation).getVisibility());
    call("showKeyBoard", null);
    assertTrue(shadowOf(imm).isSoftInputVisible());
    // The title field is made the activity's current focus before goBack, which must then hide
    // both the bar and the soft keyboard.
    shadowOf(activity).setCurrentFocus(find(R.id.et_title));
    call("goBack", null);
    assertEquals(View.GONE, find(R.id.ll_edit_operation).getVisibility());
    assertFalse(shadowOf(imm).isSoftInputVisible());
    assertEquals("Android 15", call("getPlatformVersion", null));
    // An unknown method is answered with notImplemented, seen here as the sentinel.
    assertEquals(NOT_IMPLEMENTED, call("noSuchMethod", null));
  }

  @Test
  public void jumpToActivityOpensTheContentInTheEditorScreen() {
    // jumpToActivity starts ArticalPublishContentActivity with an intent; building that screen
    // from the same intent must load the content into its editor.
    call("jumpToActivity", Map.of("content", "<p>Draft</p>"));
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(ArticalPublishContentActivity.class.getName(), intent.getComponent().getClassName());
    ArticalPublishContentActivity screen =
        Robolectric.buildActivity(ArticalPublishContentActivity.class, intent).setup().get();
    assertEquals("<p>Draft</p>", ((RichEditor) screen.findViewById(R.id.editor)).getHtml());
  }

  /**
   * Only the content and the video button's visibility vary between tests; the title, the other
   * hide flags and clearFormat are fixed.
   */
  private static Map<String, Object> params(String content, boolean hideVideo) {
    Map<String, Object> params = new HashMap<>();
    params.put("content", content);
    params.put("title", "Title");
    params.put("isHideVideo", hideVideo);
    params.put("isHideAudio", false);
    params.put("isHideImage", false);
    params.put("clearFormat", false);
    return params;
  }

  private void createEditor(Map<String, Object> params) {
    // The view is created with id 1 and the plugin's view type; the platform views answer is
    // thrown away, and idling lets the view's posted setup, such as the first word count, finish.
    dart.send("flutter/platform_views", new MethodCall("create",
        Map.of("id", 1, "viewType", "fz_richeditor_view", "params", params)), answer(new Object[1]));
    ShadowLooper.idleMainLooper();
  }

  private Object call(String method, Object arguments) {
    // The answer is read straight after send, so a reply the plugin gives later would be missed
    // and this returns null.
    Object[] answer = new Object[1];
    dart.send(CHANNEL, new MethodCall(method, arguments), answer(answer));
    return answer[0];
  }

  /**
   * An error answer throws AssertionError, so any error from the plugin fails the test at once.
   */
  private static MethodChannel.Result answer(Object[] answer) {
    return new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        answer[0] = result;
      }

      @Override
      public void error(String code, String message, Object details) {
        throw new AssertionError(code + ": " + message);
      }

      @Override
      public void notImplemented() {
        answer[0] = NOT_IMPLEMENTED;
      }
    };
  }

  /** The editor's HTML as Dart gets it: saveContent, answered by refreshHtml. */
  private String html() {
    // The reply to saveContent is ignored; the HTML arrives as the map argument of the refreshHtml
    // call the plugin sends back.
    call("saveContent", null);
    return ((Map<?, ?>) lastToDart("refreshHtml").arguments).get("content").toString();
  }

  private MethodCall lastToDart(String method) {
    // Scans from the end so the newest call of that name wins, and fails the test when there is
    // none.
    for (int i = toDart.size() - 1; i >= 0; i--) {
      if (toDart.get(i).method.equals(method)) {
        return toDart.get(i);
      }
    }
    throw new AssertionError("Dart got no " + method + " call");
  }

  private View find(int id) {
    return activity.findViewById(id);
  }

  private void click(int id) {
    find(id).performClick();
    // Idling lets work the click posts to the main looper finish before the next step.
    ShadowLooper.idleMainLooper();
  }

  /** The keyboard types text at the editor's caret. */
  private void type(String text) {
    find(R.id.editor).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
  }

  @Test
  public void videosInTheHtmlAreReadFromTheirSrc() {
    // compileVideos lists the src of each video tag and leaves out its other attributes, such as
    // alt.
    assertEquals(Arrays.asList("http://v.example/a.mp4"), com.example.fz_richeditor_plugin.utils.HtmlUtils
        .compileVideos("<p>x</p><video src=\"http://v.example/a.mp4\" alt=\"cover\"></video>"));
  }
}
