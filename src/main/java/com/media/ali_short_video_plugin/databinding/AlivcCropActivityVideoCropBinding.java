/*
 * Wraps the alivc_crop_activity_video_crop layout. Its RelativeLayout root holds playback buttons,
 * a TextureView inside a FrameLayout, a SeekBar, timestamp TextViews, fullscreen variants of the
 * play and transform buttons, and a CropTrackContainer. The inflate overloads create the view tree
 * and pass it to bind. bind resolves each child by ID once and stores the results in final fields,
 * so callers read views from the binding instead of calling findViewById. If the layout lacks any
 * expected ID, bind throws a NullPointerException naming that ID and returns no partly filled
 * binding.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auifoundation.avbaseui.avbaseui.widget.AVCircleProgressView;
import beldetro.auivideoeditor.auivideotrack.track.CropTrackContainer;

public final class AlivcCropActivityVideoCropBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aliyunBack;

  @NonNull
  public final AVCircleProgressView aliyunCropProgress;

  @NonNull
  public final ImageView aliyunNext;

  @NonNull
  public final ImageView aliyunPlayToggle;

  @NonNull
  public final ImageView aliyunPlayToggleFullscreen;

  @NonNull
  public final ImageView aliyunTransform;

  @NonNull
  public final ImageView aliyunTransformFullscreen;

  @NonNull
  public final FrameLayout aliyunVideoSurfaceLayout;

  @NonNull
  public final TextureView aliyunVideoTextureview;

  @NonNull
  public final View bgMask;

  @NonNull
  public final TextView currentTimestampFullscreen;

  @NonNull
  public final TextView fullDurationFullscreen;

  @NonNull
  public final RelativeLayout fullscreenOperateArea;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final RelativeLayout navOptionsArea;

  @NonNull
  public final RelativeLayout playOptionsArea;

  @NonNull
  public final SeekBar playProgress;

  @NonNull
  public final TextView playTimestamp;

  @NonNull
  public final CropTrackContainer trackContainer;

  /**
   * Refers to the same object as rootView: bind casts the root instead of looking up a child, so
   * both names mean the whole layout.
   */
  @NonNull
  public final RelativeLayout trimRoot;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private AlivcCropActivityVideoCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aliyunBack, @NonNull AVCircleProgressView aliyunCropProgress,
      @NonNull ImageView aliyunNext, @NonNull ImageView aliyunPlayToggle,
      @NonNull ImageView aliyunPlayToggleFullscreen, @NonNull ImageView aliyunTransform,
      @NonNull ImageView aliyunTransformFullscreen, @NonNull FrameLayout aliyunVideoSurfaceLayout,
      @NonNull TextureView aliyunVideoTextureview, @NonNull View bgMask,
      @NonNull TextView currentTimestampFullscreen, @NonNull TextView fullDurationFullscreen,
      @NonNull RelativeLayout fullscreenOperateArea, @NonNull ImageView icBack,
      @NonNull RelativeLayout navOptionsArea, @NonNull RelativeLayout playOptionsArea,
      @NonNull SeekBar playProgress, @NonNull TextView playTimestamp,
      @NonNull CropTrackContainer trackContainer, @NonNull RelativeLayout trimRoot) {
    this.rootView = rootView;
    this.aliyunBack = aliyunBack;
    this.aliyunCropProgress = aliyunCropProgress;
    this.aliyunNext = aliyunNext;
    this.aliyunPlayToggle = aliyunPlayToggle;
    this.aliyunPlayToggleFullscreen = aliyunPlayToggleFullscreen;
    this.aliyunTransform = aliyunTransform;
    this.aliyunTransformFullscreen = aliyunTransformFullscreen;
    this.aliyunVideoSurfaceLayout = aliyunVideoSurfaceLayout;
    this.aliyunVideoTextureview = aliyunVideoTextureview;
    this.bgMask = bgMask;
    this.currentTimestampFullscreen = currentTimestampFullscreen;
    this.fullDurationFullscreen = fullDurationFullscreen;
    this.fullscreenOperateArea = fullscreenOperateArea;
    this.icBack = icBack;
    this.navOptionsArea = navOptionsArea;
    this.playOptionsArea = playOptionsArea;
    this.playProgress = playProgress;
    this.playTimestamp = playTimestamp;
    this.trackContainer = trackContainer;
    this.trimRoot = trimRoot;
  }

  /**
   * Returns the top-level view of the layout, the same object held in trimRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcCropActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view tree, the same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcCropActivityVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so a given parent only supplies
    // layout parameters and the explicit addView below does the attaching. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.alivc_crop_activity_video_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcCropActivityVideoCropBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // Each lookup sets id first and then searches the root's descendants. The first null result
    // breaks out, skipping the remaining lookups and the constructor. This order decides which ID
    // is reported when several are absent: if both play_progress and track_container are missing,
    // the message names play_progress.
    missingId: {
      id = R.id.aliyun_back;
      ImageView aliyunBack = ViewBindings.findChildViewById(rootView, id);
      if (aliyunBack == null) {
        break missingId;
      }

      id = R.id.aliyun_crop_progress;
      AVCircleProgressView aliyunCropProgress = ViewBindings.findChildViewById(rootView, id);
      if (aliyunCropProgress == null) {
        break missingId;
      }

      id = R.id.aliyun_next;
      ImageView aliyunNext = ViewBindings.findChildViewById(rootView, id);
      if (aliyunNext == null) {
        break missingId;
      }

      id = R.id.aliyun_play_toggle;
      ImageView aliyunPlayToggle = ViewBindings.findChildViewById(rootView, id);
      if (aliyunPlayToggle == null) {
        break missingId;
      }

      id = R.id.aliyun_play_toggle_fullscreen;
      ImageView aliyunPlayToggleFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (aliyunPlayToggleFullscreen == null) {
        break missingId;
      }

      id = R.id.aliyun_transform;
      ImageView aliyunTransform = ViewBindings.findChildViewById(rootView, id);
      if (aliyunTransform == null) {
        break missingId;
      }

      id = R.id.aliyun_transform_fullscreen;
      ImageView aliyunTransformFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (aliyunTransformFullscreen == null) {
        break missingId;
      }

      id = R.id.aliyun_video_surfaceLayout;
      FrameLayout aliyunVideoSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.aliyun_video_textureview;
      TextureView aliyunVideoTextureview = ViewBindings.findChildViewById(rootView, id);
      if (aliyunVideoTextureview == null) {
        break missingId;
      }

      id = R.id.bg_mask;
      View bgMask = ViewBindings.findChildViewById(rootView, id);
      if (bgMask == null) {
        break missingId;
      }

      id = R.id.current_timestamp_fullscreen;
      TextView currentTimestampFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (currentTimestampFullscreen == null) {
        break missingId;
      }

      id = R.id.full_duration_fullscreen;
      TextView fullDurationFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullDurationFullscreen == null) {
        break missingId;
      }

      id = R.id.fullscreen_operate_area;
      RelativeLayout fullscreenOperateArea = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenOperateArea == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.nav_options_area;
      RelativeLayout navOptionsArea = ViewBindings.findChildViewById(rootView, id);
      if (navOptionsArea == null) {
        break missingId;
      }

      id = R.id.play_options_area;
      RelativeLayout playOptionsArea = ViewBindings.findChildViewById(rootView, id);
      if (playOptionsArea == null) {
        break missingId;
      }

      id = R.id.play_progress;
      SeekBar playProgress = ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.play_timestamp;
      TextView playTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (playTimestamp == null) {
        break missingId;
      }

      id = R.id.track_container;
      CropTrackContainer trackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trackContainer == null) {
        break missingId;
      }

      // No lookup is needed because the root view itself fills this field; a root that is not a
      // RelativeLayout fails this cast with ClassCastException.
      RelativeLayout trimRoot = (RelativeLayout) rootView;

      // Arguments follow the constructor's parameter order, and rootView and trimRoot receive the
      // same cast view.
      return new AlivcCropActivityVideoCropBinding((RelativeLayout) rootView, aliyunBack,
          aliyunCropProgress, aliyunNext, aliyunPlayToggle, aliyunPlayToggleFullscreen,
          aliyunTransform, aliyunTransformFullscreen, aliyunVideoSurfaceLayout,
          aliyunVideoTextureview, bgMask, currentTimestampFullscreen, fullDurationFullscreen,
          fullscreenOperateArea, icBack, navOptionsArea, playOptionsArea, playProgress,
          playTimestamp, trackContainer, trimRoot);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, for example one ending in id/aliyun_next if that child was missing,
    // so the message names the XML ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
