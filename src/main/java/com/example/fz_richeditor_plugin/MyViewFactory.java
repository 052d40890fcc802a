/*
 * Builds RichEditorView platform views for Flutter, using the activity and messenger it holds
 * rather than the context Flutter passes in. The plugin updates the activity on each attach and
 * reads the latest view through editorView.
 */
package com.example.fz_richeditor_plugin;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MyViewFactory extends PlatformViewFactory {
  private final BinaryMessenger messenger;
  private Activity mActivity;
  private MethodChannel mChannel;

  public MyViewFactory(BinaryMessenger messenger, Activity activity) {
    // StandardMessageCodec decodes the creation params sent from Dart, which create then casts to
    // a map.
    super(StandardMessageCodec.INSTANCE);
    this.messenger = messenger;
    this.mActivity = activity;
  }

  /** The activity that later created views are built with. */
  void setActivity(Activity activity) {
    this.mActivity = activity;
  }

  public RichEditorView editorView;

  @SuppressWarnings("unchecked")
  @Override
  public PlatformView create(Context context, int viewId, Object o) {
    final Map<String, Object> creationParams = (Map<String, Object>)o;
    // Each new view replaces editorView, so the plugin reaches the most recently created editor.
    editorView = new RichEditorView(mActivity, messenger, viewId, creationParams);
    return editorView;
  }
}
