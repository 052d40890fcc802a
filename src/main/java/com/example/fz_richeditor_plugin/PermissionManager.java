/*
 * Receives activity results and permission results for the plugin once it is registered as a
 * listener. Permission results are claimed only for request codes 1001 and 1002, where it works
 * out whether every requested permission was granted. Activity results are never claimed.
 */
package com.example.fz_richeditor_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

final class PermissionManager implements PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
  private static final int EDITOR_PERMISSION_REQUEST_CODE = 1001;

  private static final int CROP_PERMISSION_REQUEST_CODE = 1002;


  protected int REQUEST_CODE_GETIMAGE_CLIP = 1002;

  private int pendingRequestCount;
  private Map<Integer, Integer> requestResults;

  private final Context context;
  /**
   * Set to the attached activity and cleared to null on detach by the plugin.
   */
  private Activity activity;

  public PermissionManager(Context context) {
    this.context = context;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returns false for every activity result, since none is handled here.
    if (activity == null) {
      return false;
    }

    return false;
  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    boolean permissionGranted = false;
    if (requestCode == EDITOR_PERMISSION_REQUEST_CODE || requestCode == CROP_PERMISSION_REQUEST_CODE) {
      permissionGranted = true;
      // An empty grantResults leaves permissionGranted true, since the loop only sets it to false
      // on a denial; a single denied entry makes it false.
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          permissionGranted = false;
          break;
        }
      }
    }
    // Reported as handled only for those two request codes.
    return requestCode == EDITOR_PERMISSION_REQUEST_CODE || requestCode == CROP_PERMISSION_REQUEST_CODE;
  }
}
