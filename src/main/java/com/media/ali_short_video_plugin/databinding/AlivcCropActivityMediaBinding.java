/*
 * Wraps the alivc_crop_activity_media layout, whose top-level view is itself a MutiMediaView, so
 * the binding holds one view under two names. Callers either use an inflate overload, which ends
 * in bind, or pass an already inflated view to bind directly.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auimedia.media.MutiMediaView;

public final class AlivcCropActivityMediaBinding implements ViewBinding {
  @NonNull
  private final MutiMediaView rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child.
   */
  @NonNull
  public final MutiMediaView cropMediaview;

  private AlivcCropActivityMediaBinding(@NonNull MutiMediaView rootView,
      @NonNull MutiMediaView cropMediaview) {
    this.rootView = rootView;
    this.cropMediaview = cropMediaview;
  }

  @Override
  @NonNull
  public MutiMediaView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcCropActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcCropActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters and the view is not added
    // yet. The addView below runs only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.alivc_crop_activity_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcCropActivityMediaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MutiMediaView cropMediaview = (MutiMediaView) rootView;

    return new AlivcCropActivityMediaBinding((MutiMediaView) rootView, cropMediaview);
  }
}
