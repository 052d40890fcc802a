/*
 * Wraps the activity_video_clip layout, whose RelativeLayout root holds a TextureView, a
 * CropTrackContainer, an AVCircleProgressView and several image and text controls. inflate builds
 * the tree and passes it to bind, which must find all eleven children by id before the private
 * constructor stores them in public final fields. A missing child stops the lookups and raises a
 * NullPointerException that names its resource, so callers get either every view or no binding.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auifoundation.avbaseui.avbaseui.widget.AVCircleProgressView;
import beldetro.auivideoeditor.auivideotrack.track.CropTrackContainer;

/**
 * The root is reachable only through getRoot(), and each public field is a distinct child found by
 * id.
 */
public final class ActivityVideoClipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AVCircleProgressView aliyunCropProgress;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so any widget class at bg_mask satisfies the lookup.
   */
  @NonNull
  public final View bgMask;

  @NonNull
  public final TextView fixedDuration;

  @NonNull
  public final RelativeLayout navOptionsArea;

  @NonNull
  public final ImageView playIndicator;

  /**
   * The generic lookup is cast to TextureView on assignment, so a different widget class at
   * play_view fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final TextureView playView;

  @NonNull
  public final FrameLayout playviewContainer;

  @NonNull
  public final ImageView startCrop;

  @NonNull
  public final TextView title;

  @NonNull
  public final CropTrackContainer trackContainer;

  private ActivityVideoClipBinding(@NonNull RelativeLayout rootView,
      @NonNull AVCircleProgressView aliyunCropProgress, @NonNull ImageView back,
      @NonNull View bgMask, @NonNull TextView fixedDuration,
      @NonNull RelativeLayout navOptionsArea, @NonNull ImageView playIndicator,
      @NonNull TextureView playView, @NonNull FrameLayout playviewContainer,
      @NonNull ImageView startCrop, @NonNull TextView title,
      @NonNull CropTrackContainer trackContainer) {
    this.rootView = rootView;
    this.aliyunCropProgress = aliyunCropProgress;
    this.back = back;
    this.bgMask = bgMask;
    this.fixedDuration = fixedDuration;
    this.navOptionsArea = navOptionsArea;
    this.playIndicator = playIndicator;
    this.playView = playView;
    this.playviewContainer = playviewContainer;
    this.startCrop = startCrop;
    this.title = title;
    this.trackContainer = trackContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater, and the view is attached afterwards by
   * addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoClipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The eleven lookups run in field order, and the first that returns null breaks out with id
    // still naming that view. For example, if only start_crop is absent, the eight views before it
    // are found, id is left as R.id.start_crop, and title and track_container are never searched.
    missingId: {
      id = R.id.aliyun_crop_progress;
      AVCircleProgressView aliyunCropProgress = ViewBindings.findChildViewById(rootView, id);
      if (aliyunCropProgress == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_mask;
      View bgMask = ViewBindings.findChildViewById(rootView, id);
      if (bgMask == null) {
        break missingId;
      }

      id = R.id.fixed_duration;
      TextView fixedDuration = ViewBindings.findChildViewById(rootView, id);
      if (fixedDuration == null) {
        break missingId;
      }

      id = R.id.nav_options_area;
      RelativeLayout navOptionsArea = ViewBindings.findChildViewById(rootView, id);
      if (navOptionsArea == null) {
        break missingId;
      }

      id = R.id.play_indicator;
      ImageView playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      id = R.id.play_view;
      TextureView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.playview_container;
      FrameLayout playviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playviewContainer == null) {
        break missingId;
      }

      id = R.id.start_crop;
      ImageView startCrop = ViewBindings.findChildViewById(rootView, id);
      if (startCrop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.track_container;
      CropTrackContainer trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      // The root cast is not checked until here, so a root that is not a RelativeLayout fails only
      // after every child lookup has succeeded.
      return new ActivityVideoClipBinding((RelativeLayout) rootView, aliyunCropProgress, back,
          bgMask, fixedDuration, navOptionsArea, playIndicator, playView, playviewContainer,
          startCrop, title, trackContainer);
    }
    // Reached only through a break; the message gives the full resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
