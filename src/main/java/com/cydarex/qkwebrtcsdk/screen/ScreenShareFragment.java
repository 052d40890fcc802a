/*
 * Headless fragment that asks the system for screen-capture consent through MediaProjectionManager
 * and passes the outcome to a QkScreenShareCallback. request stores the callback and launches the
 * capture intent under a fixed request code. onActivityResult checks that code and reports true
 * only for RESULT_OK, handing over the result Intent either way. The fragment must be attached
 * before request, because request reads getContext().
 */
package com.cydarex.qkwebrtcsdk.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ScreenShareFragment extends Fragment {

  private QkScreenShareCallback callback;
  private static final int CAPTURE_PERMISSION_REQUEST_CODE = 42;

  public ScreenShareFragment() {
    // Empty constructor is required for Fragment subclasses
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, and with it the stored callback, across configuration changes such as
    // rotation, so the consent result still reaches the caller.
    setRetainInstance(true);
  }

  public void request(QkScreenShareCallback callback) {
    // Each call replaces the previous callback, so only the latest caller is notified.
    this.callback = callback;
    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)
            getContext().getApplicationContext().getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
    startActivityForResult(
            mediaProjectionManager.createScreenCaptureIntent(), CAPTURE_PERMISSION_REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results carrying any other request code are ignored here.
    if (requestCode == CAPTURE_PERMISSION_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        callback.onResult(true, data);
      } else {
        callback.onResult(false, data);
      }
    }
  }
}
