// Stand-in for Flutter's platform view registry and controller (the Flutter embedding is not served).
// Dart creates and disposes platform views with "create" {id, viewType, params} and "dispose" {id} on
// the "flutter/platform_views" channel; a created view is shown in the host activity's container.
package io.flutter.plugin.platform;

import android.view.ViewGroup;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry implements MethodChannel.MethodCallHandler {
  public static final String CHANNEL = "flutter/platform_views";

  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final Map<Integer, PlatformView> views = new HashMap<>();
  private ViewGroup container;

  public PlatformViewRegistry(BinaryMessenger messenger) {
    messenger.setMethodCallHandler(CHANNEL, this);
  }

  /** False when a factory is already registered for viewTypeId, as Flutter's registry answers. */
  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    if (factories.containsKey(viewTypeId)) {
      return false;
    }
    factories.put(viewTypeId, factory);
    return true;
  }

  /** The host activity's view group, where created views are shown. */
  public void setContainer(ViewGroup container) {
    this.container = container;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    Integer id = call.argument("id");
    if ("create".equals(call.method)) {
      PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
      if (factory == null || container == null) {
        result.error("error", "Cannot create a view of type " + call.argument("viewType"), null);
        return;
      }
      PlatformView view = factory.create(container.getContext(), id, call.argument("params"));
      views.put(id, view);
      container.addView(view.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      result.success(id);
    } else if ("dispose".equals(call.method)) {
      PlatformView view = views.remove(id);
      if (view == null) {
        result.error("error", "No platform view with id " + id, null);
        return;
      }
      if (container != null) {
        container.removeView(view.getView());
      }
      view.dispose();
      result.success(null);
    } else {
      result.notImplemented();
    }
  }
}
