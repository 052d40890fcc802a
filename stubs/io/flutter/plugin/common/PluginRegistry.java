// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (the Flutter embedding is not
// served): the listener types and the old embedding's Registrar that the project's code uses.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
  interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
  }

  interface RequestPermissionsResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  }

  interface Registrar {
    Activity activity();

    Context context();

    Context activeContext();

    BinaryMessenger messenger();

    Registrar addActivityResultListener(ActivityResultListener listener);

    Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);
  }
}
