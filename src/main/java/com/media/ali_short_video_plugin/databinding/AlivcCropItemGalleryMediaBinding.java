/*
 * Wraps the alivc_crop_item_gallery_media layout, whose root is a SquareFrameLayout containing a
 * TextView, a RoundSquareView and a LinearLayout. inflate builds the view and hands it to bind,
 * which fetches the three children by ID in order and keeps them in final fields. When a child is
 * absent, bind throws a NullPointerException naming the first missing ID.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.aliyunvideocommon.common.widget.RoundSquareView;
import beldetro.auifoundation.avmatisse.matisse.internal.ui.widget.SquareFrameLayout;

public final class AlivcCropItemGalleryMediaBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final TextView aliyunDraftDuration;

  @NonNull
  public final RoundSquareView aliyunDraftThumbnail;

  @NonNull
  public final LinearLayout aliyunDurationLayoput;

  private AlivcCropItemGalleryMediaBinding(@NonNull SquareFrameLayout rootView,
      @NonNull TextView aliyunDraftDuration, @NonNull RoundSquareView aliyunDraftThumbnail,
      @NonNull LinearLayout aliyunDurationLayoput) {
    this.rootView = rootView;
    this.aliyunDraftDuration = aliyunDraftDuration;
    this.aliyunDraftThumbnail = aliyunDraftThumbnail;
    this.aliyunDurationLayoput = aliyunDurationLayoput;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcCropItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, the same as a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcCropItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here. addView below attaches the view only if
    // asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.alivc_crop_item_gallery_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcCropItemGalleryMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that lookup's ID; for example, a missing
    // aliyun_draft_thumbnail skips the last lookup and the constructor.
    missingId: {
      id = R.id.aliyun_draft_duration;
      TextView aliyunDraftDuration = ViewBindings.findChildViewById(rootView, id);
      if (aliyunDraftDuration == null) {
        break missingId;
      }

      id = R.id.aliyun_draft_thumbnail;
      RoundSquareView aliyunDraftThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (aliyunDraftThumbnail == null) {
        break missingId;
      }

      id = R.id.aliyun_duration_layoput;
      LinearLayout aliyunDurationLayoput = ViewBindings.findChildViewById(rootView, id);
      if (aliyunDurationLayoput == null) {
        break missingId;
      }

      return new AlivcCropItemGalleryMediaBinding((SquareFrameLayout) rootView, aliyunDraftDuration,
          aliyunDraftThumbnail, aliyunDurationLayoput);
    }
    // getResourceName expands the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
