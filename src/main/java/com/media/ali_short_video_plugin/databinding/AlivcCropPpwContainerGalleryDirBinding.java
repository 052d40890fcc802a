/*
 * Wraps a layout whose root is a RecyclerView with no child views looked up by ID, so the binding
 * holds only that root. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view to bind directly.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.media.ali_short_video_plugin.R;

public final class AlivcCropPpwContainerGalleryDirBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private AlivcCropPpwContainerGalleryDirBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcCropPpwContainerGalleryDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcCropPpwContainerGalleryDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters. Attaching
    // is done separately below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.alivc_crop_ppw_container_gallery_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcCropPpwContainerGalleryDirBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AlivcCropPpwContainerGalleryDirBinding((RecyclerView) rootView);
  }
}
