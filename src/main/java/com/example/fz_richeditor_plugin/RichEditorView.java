/*
 * Wraps a FzRichEditor, built from the activity and the Dart creation params, as a Flutter
 * platform view. getView hands Flutter the editor itself, and dispose destroys it.
 */
package com.example.fz_richeditor_plugin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class RichEditorView implements PlatformView {

  private MyLayout mView;
  private MethodChannel mChannel;
  private TextView myNativeView;
  public FzRichEditor richEditor;

  RichEditorView(Activity activity, BinaryMessenger messenger, int id, Map<String,Object> params){
    mView = new MyLayout(activity);
    richEditor = new FzRichEditor(activity,params);
  }

  @Override
  public View getView() {
    return richEditor;
  }



  @Override
  public void dispose() {
    richEditor.onDestroy();
    // Once this is null, the plugin's null checks on richEditor skip the disposed view.
    richEditor = null;
  }
}
