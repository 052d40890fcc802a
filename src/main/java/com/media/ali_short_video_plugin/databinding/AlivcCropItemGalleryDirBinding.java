/*
 * Wraps the alivc_crop_item_gallery_dir layout: a LinearLayout root holding an ImageView
 * thumbnail, a nested LinearLayout and four TextViews. The inflate overloads build the view and
 * call bind, which looks up the six children by ID in a fixed order and stores them in final
 * fields. If any child is absent, bind throws a NullPointerException naming the first missing ID
 * instead of returning a binding.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class AlivcCropItemGalleryDirBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it with its LinearLayout type so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aliyunSortVideoLayout;

  @NonNull
  public final ImageView aliyunThumbImage;

  @NonNull
  public final TextView aliyunVideoDirName;

  @NonNull
  public final TextView aliyunVideoFileCount;

  @NonNull
  public final TextView aliyunVideoLeftBrachet;

  @NonNull
  public final TextView aliyunVideoRightBrachet;

  private AlivcCropItemGalleryDirBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aliyunSortVideoLayout, @NonNull ImageView aliyunThumbImage,
      @NonNull TextView aliyunVideoDirName, @NonNull TextView aliyunVideoFileCount,
      @NonNull TextView aliyunVideoLeftBrachet, @NonNull TextView aliyunVideoRightBrachet) {
    this.rootView = rootView;
    this.aliyunSortVideoLayout = aliyunSortVideoLayout;
    this.aliyunThumbImage = aliyunThumbImage;
    this.aliyunVideoDirName = aliyunVideoDirName;
    this.aliyunVideoFileCount = aliyunVideoFileCount;
    this.aliyunVideoLeftBrachet = aliyunVideoLeftBrachet;
    this.aliyunVideoRightBrachet = aliyunVideoRightBrachet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcCropItemGalleryDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcCropItemGalleryDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so any parent only provides layout parameters. The view is added
    // below only when attachToParent is true, and then a non-null parent is needed.
    View root = inflater.inflate(R.layout.alivc_crop_item_gallery_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcCropItemGalleryDirBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so that after a break the failure message can name it.
    int id;
    // Lookups run in field order. If the first missing child is aliyun_video_file_count, the block
    // ends with id still set to it, and the two later children are never searched.
    missingId: {
      id = R.id.aliyun_sort_video_layout;
      LinearLayout aliyunSortVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliyunSortVideoLayout == null) {
        break missingId;
      }

      id = R.id.aliyun_thumb_image;
      ImageView aliyunThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (aliyunThumbImage == null) {
        break missingId;
      }

      id = R.id.aliyun_video_dir_name;
      TextView aliyunVideoDirName = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoDirName == null) {
        break missingId;
      }

      id = R.id.aliyun_video_file_count;
      TextView aliyunVideoFileCount = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoFileCount == null) {
        break missingId;
      }

      id = R.id.aliyun_video_left_brachet;
      TextView aliyunVideoLeftBrachet = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoLeftBrachet == null) {
        break missingId;
      }

      id = R.id.aliyun_video_right_brachet;
      TextView aliyunVideoRightBrachet = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoRightBrachet == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new AlivcCropItemGalleryDirBinding((LinearLayout) rootView, aliyunSortVideoLayout,
          aliyunThumbImage, aliyunVideoDirName, aliyunVideoFileCount, aliyunVideoLeftBrachet,
          aliyunVideoRightBrachet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
