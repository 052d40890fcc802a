/*
 * Connects Dart code to a native rich-text editor shown as a Flutter platform view. Calls arriving
 * on the "fz_richeditor_plugin" channel are dispatched by name in onMethodCall and mostly
 * forwarded to the editor reached through the static viewFactory. The static helpers send events
 * back to Dart through the static channel. onAttachedToEngine must run before
 * onAttachedToActivity, which uses the stored messenger and binding to register the
 * "fz_richeditor_view" factory and hand the activity to the factory and the PermissionManager.
 * Activity detach removes the permission listeners again.
 */
package com.example.fz_richeditor_plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.example.fz_richeditor_plugin.utils.DbSavedEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FzRicheditorPlugin extends Activity implements FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Set only in onAttachedToActivity; hideKeyBoard, showKeyBoard and jumpToActivity all
   * dereference it.
   */
  private Activity mActivity;

  /**
   * Shared by all instances; the last onAttachedToEngine or registerWith replaces it.
   */
  private static MethodChannel channel;
  public static EventChannel eventChannel;

  private String message = "我是Android端的消息";

  /**
   * Static, so bindEngine can reach the engine from the last onAttachedToEngine without an
   * instance.
   */
  private static FlutterEngine flutterEngine;
  /**
   * Kept from onAttachedToEngine for the view factory built on the first activity attach.
   */
  private BinaryMessenger messenger;
  private BroadcastReceiver mReceiver;
  //ActivityAware
  private FlutterPluginBinding pluginBinding;
  /**
   * registerListeners uses the registrar when it is set and falls back to this binding otherwise.
   */
  private ActivityPluginBinding activityPluginBinding;
  private PluginRegistry.Registrar pluginRegistrar;
  /**
   * Static alias of the registered factory; onMethodCall and the static helpers read the current
   * editor through it.
   */
  private static MyViewFactory viewFactory;
  /**
   * Held per instance, so each plugin instance registers the view type at most once.
   */
  private MyViewFactory registeredFactory;

  private PermissionManager permissionManager;

  private static int REQUEST_CODE_GETIMAGE_CLIP = 1002;


  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one the Dart side opens.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "fz_richeditor_plugin");
    channel.setMethodCallHandler(this);
    messenger = flutterPluginBinding.getBinaryMessenger();

    pluginBinding = flutterPluginBinding;
    flutterEngine = flutterPluginBinding.getFlutterEngine();

    // Built with the application context; its activity is filled in later when an activity
    // attaches.
    permissionManager = new PermissionManager(flutterPluginBinding.getApplicationContext());

  }

  // Registration entry point for the old plugin API.
  public static void registerWith(Registrar registrar) {
    // Unlike onAttachedToActivity, this path registers no view factory, so viewFactory keeps
    // whatever value it already had.
    FzRicheditorPlugin instance = new FzRicheditorPlugin();
    channel = new MethodChannel(registrar.messenger(), "fz_richeditor_plugin");
    channel.setMethodCallHandler(instance);
    instance.pluginRegistrar = registrar;
    instance.permissionManager = new PermissionManager(registrar.context());
    instance.registerListeners();
    // The permission manager gets an activity only when the registrar's active context is one.
    if (registrar.activeContext() instanceof Activity) {
      instance.startListeningToActivity(registrar.activity());
    }
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Method names not matched below fall through to notImplemented.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    }else if(call.method.equals("jumpToActivity")){
      String content = call.argument("content");
      jumpToActivity(content);
      result.success(null);
    }else if(call.method.equals("insertImage")){

      // The arguments are expected to be a list of maps and are cast unchecked. If no editor has
      // been created yet, the images are dropped but "hao" is still returned.
      List<Map<String, Object>> pics = (List<Map<String, Object>>) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(pics,"add_url_image"));
      }
      result.success("hao");
    }else if(call.method.equals("insertLocalImage")){
      List<Map<String, Object>> pics = (List<Map<String, Object>>) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(pics,"add_local_image"));
      }
      result.success("hao");
    }else if(call.method.equals("saveContent")){
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        // The editor's current content is sent back to Dart as a refreshHtml call before this
        // reply.
        saveContent(viewFactory.editorView.richEditor.getContent());
      }
      result.success("content");
    }else if(call.method.equals("insertVideo")){
      // Videos, and audio below, arrive as a plain list of strings rather than maps.
      List<String> videos = (List<String>) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(videos,"add_url_video"));
      }
      result.success(null);
    }else if(call.method.equals("insertAudio")){
      List<String> audios = (List<String>) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(audios,"add_url_audio"));
      }
      result.success(null);
    }else if(call.method.equals("replaceWatermarkImageUrl")){
      List<Map<String, Object>> pics = (List<Map<String, Object>>) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(pics,"add_water_mark_image"));
      }
      result.success(null);
    }else if(call.method.equals("goBack")){
      // Hides the edit bar and drops focus, then hides the soft keyboard even when no editor
      // exists.
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.hideEditBar();

        viewFactory.editorView.richEditor.clearFocus();

      }

      hideKeyBoard();
      result.success(null);

    }else if(call.method.equals("showKeyBoard")){
      showKeyBoard();
      result.success(null);
    }else if(call.method.equals("canReceiveKeyBoardNotification")){
      // accepted, nothing to do
      result.success(null);
    }else if(call.method.equals("refreshRichEditor")){
      // The new HTML arrives as the bare string argument.
      String html = (String) call.arguments();
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.refreshContent(html);
      }
      result.success(null);
    }else if(call.method.equals("showEditorBar")){
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.showEditBar();
      }
      result.success(null);
    }else if(call.method.equals("hideEditorBar")){
      if(viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null){
        viewFactory.editorView.richEditor.hideEditBar();
      }
      result.success(null);
    }
    else {
      result.notImplemented();
    }
  }


  //隐藏键盘
  void hideKeyBoard() {
    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View focus = mActivity.getCurrentFocus();
    // Without a focused view there is no window token to hide the keyboard from, so nothing
    // happens.
    if (imm != null && focus != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  void showKeyBoard() {

    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED toggles the keyboard regardless of which view has focus.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clears the handler on the shared static channel, which a later instance may have replaced.
    channel.setMethodCallHandler(null);
    Log.i("rrr","执行了onDetachedFromEngine方法");
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    this.mActivity = binding.getActivity();
    // The first activity attach builds and registers the factory; later attaches hand it the new
    // activity. The static one points at it, so the static helpers act on the editor created by the
    // registered factory.
    if (registeredFactory == null) {
      registeredFactory = new MyViewFactory(messenger, mActivity);
      // Dart must create its platform view with this same view type string.
      pluginBinding.getPlatformViewRegistry().registerViewFactory("fz_richeditor_view", registeredFactory);
    }
    registeredFactory.setActivity(mActivity);
    viewFactory = registeredFactory;

    Log.i("rrr","执行了onAttachedToActivity方法");
    startListeningToActivity(binding.getActivity());
    // Stored before registerListeners, which adds the permission listeners through it.
    this.activityPluginBinding = binding;
    registerListeners();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    Log.i("rrr","执行了onDetachedFromActivityForConfigChanges");
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    Log.i("rrr","执行了onReattachedToActivityForConfigChanges");
  }

  @Override
  public void onDetachedFromActivity() {
    Log.i("rrr","执行了onDetachedFromActivity");
    // The activity is dropped from the permission manager and its listeners are removed from the
    // binding.
    stopListeningToActivity();
    deregisterListeners();

  }

  /**
   * Static counterpart of the insertImage call; it tags the data as "add_url_image" the same way.
   */
  public static void inertImage(List<Map<String, Object>> data) {
    if (viewFactory != null &&viewFactory.editorView != null && viewFactory.editorView.richEditor != null) {
      viewFactory.editorView.richEditor.insertResource(new DbSavedEvent(data, "add_url_image"));
    }
  }


  private void jumpToActivity(String content) {
    // The content to edit travels to the new screen as the "content" extra.
    Intent intent = new Intent(mActivity, ArticalPublishContentActivity.class);
    intent.putExtra("content", content);
    mActivity.startActivity(intent);
  }

  //返回字数
  public static void returnMessage(String count, int imageCounts) {
    // For example, returnMessage("120", 3) sends {"message": "120", "code": 200, "count": 3} to
    // Dart as returnMessage.
    Map<String, Object> params = new HashMap<>();
    params.put("message", count);
    params.put("code", 200);
    params.put("count", imageCounts);
    channel.invokeMethod("returnMessage", params);

  }

  //flutter更新字数
  public static void updateWordCounts(String counts) {
    // Sent to Dart under a different name, updateWordCount.
    channel.invokeMethod("updateWordCount", counts);
  }

  //设置标题图片
  public static void setTitlePic(String url) {
    // Sent to Dart as setCoverImage.
    channel.invokeMethod("setCoverImage", url);
  }

  //修改照片
  public static void editImage(String imageUrl, String htmlContent) {
    Map<String, Object> params = new HashMap<>();
    params.put("imageUrl", imageUrl);
    params.put("htmlContent", htmlContent);
    channel.invokeMethod("imageEdit", params);
  }

  public static void bindEngine() {
    // Starts the Dart default entrypoint, main, on the engine kept from onAttachedToEngine.
    flutterEngine.getDartExecutor().executeDartEntrypoint(
        DartExecutor.DartEntrypoint.createDefault()
    );
  }

  /**
   * Both image-select helpers send max as the bare argument and differ only by method name; video
   * and audio selection send true instead.
   */
  public static void selectUrlImage(int max) {
    channel.invokeMethod("selectUrlImage", (Object) max);
  }

  public static void selectLocalImage(int max) {
    channel.invokeMethod("selectLocalImage", (Object) max);
  }


  public static void selectUrlVideo() {
    channel.invokeMethod("selectVideo", true);
  }

  public static void selectUrlAudio() {
    channel.invokeMethod("selectAudio", true);
  }

  public static void saveContent(Map<String, String> content) {
    // The content map goes to Dart as refreshHtml, the same call that onMethodCall triggers for
    // saveContent.
    channel.invokeMethod("refreshHtml", content);
  }

  public static void setPicParams(String param) {
    // For example, setPicParams("a") sends {"params": "a", "code": 200} to Dart as jumpPic.
    Map<String, Object> params = new HashMap<>();
    params.put("params", param);
    params.put("code", 200);
    channel.invokeMethod("jumpPic", params);
  }

  public static void hideFlutterKeyBord() {
    channel.invokeMethod("hideFlutterKeyBord", null);
  }


  private BroadcastReceiver createEditorReceiver(final EventChannel.EventSink events) {
    // Each broadcast's "MESSAGE" string extra is pushed into the event stream; intents without it
    // are ignored.
    return new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("MESSAGE");
        if (message != null) {
          events.success(message);
        }
      }

    };
  }

  private void startListeningToActivity(Activity activity) {
    // The guard lets this run before a permission manager exists.
    if (permissionManager != null) {
      permissionManager.setActivity(activity);
    }
  }

  private void stopListeningToActivity() {
    if (permissionManager != null) {
      permissionManager.setActivity(null);
    }
  }

  /**
   * The registrar path is checked first; with neither a registrar nor a binding, no listeners are
   * added.
   */
  private void registerListeners() {
    if (pluginRegistrar != null) {
      pluginRegistrar.addActivityResultListener(permissionManager);
      pluginRegistrar.addRequestPermissionsResultListener(permissionManager);
    } else {
      if (activityPluginBinding != null) {
        activityPluginBinding.addActivityResultListener(permissionManager);
        activityPluginBinding.addRequestPermissionsResultListener(permissionManager);
      }
    }
  }

  private void deregisterListeners() {
    // Only the binding path removes listeners; listeners added through a registrar stay
    // registered.
    if (activityPluginBinding != null) {
      activityPluginBinding.removeActivityResultListener(permissionManager);
      activityPluginBinding.removeRequestPermissionsResultListener(permissionManager);
    }
  }
}
