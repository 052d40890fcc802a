/*
 * Binds the layout_crop_track_panel_fixed_style layout. It has the same ConstraintLayout root,
 * EditScroller, MainTrackLayout and container as the plain crop track panel binding, plus a View
 * with id fixed_overlay. inflate creates the tree, and bind checks editScroller, fixed_overlay,
 * mMultiTrackLayout and mVideoTrackContainer in that order. It fails with a NullPointerException
 * naming the first absent id, so all four fields are non-null on any returned binding.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideoeditor.auivideotrack.track.view.EditScroller;
import beldetro.auivideoeditor.auivideotrack.track.view.MainTrackLayout;

public final class LayoutCropTrackPanelFixedStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditScroller editScroller;

  /**
   * fixedOverlay is typed as a plain View, so only View members are available through this field.
   */
  @NonNull
  public final View fixedOverlay;

  @NonNull
  public final MainTrackLayout mMultiTrackLayout;

  @NonNull
  public final ConstraintLayout mVideoTrackContainer;

  private LayoutCropTrackPanelFixedStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditScroller editScroller, @NonNull View fixedOverlay,
      @NonNull MainTrackLayout mMultiTrackLayout,
      @NonNull ConstraintLayout mVideoTrackContainer) {
    this.rootView = rootView;
    this.editScroller = editScroller;
    this.fixedOverlay = fixedOverlay;
    this.mMultiTrackLayout = mMultiTrackLayout;
    this.mVideoTrackContainer = mVideoTrackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCropTrackPanelFixedStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCropTrackPanelFixedStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, inflation itself never attaches; the flag below does, and it needs
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.layout_crop_track_panel_fixed_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCropTrackPanelFixedStyleBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // A tree lacking fixed_overlay fails at the second step with fixed_overlay in the message,
    // even if editScroller, mMultiTrackLayout and mVideoTrackContainer are all present.
    missingId: {
      id = R.id.editScroller;
      EditScroller editScroller = ViewBindings.findChildViewById(rootView, id);
      if (editScroller == null) {
        break missingId;
      }

      id = R.id.fixed_overlay;
      View fixedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fixedOverlay == null) {
        break missingId;
      }

      id = R.id.mMultiTrackLayout;
      MainTrackLayout mMultiTrackLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMultiTrackLayout == null) {
        break missingId;
      }

      id = R.id.mVideoTrackContainer;
      ConstraintLayout mVideoTrackContainer = ViewBindings.findChildViewById(rootView, id);
      if (mVideoTrackContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root is cast to ConstraintLayout without
      // a check.
      return new LayoutCropTrackPanelFixedStyleBinding((ConstraintLayout) rootView, editScroller,
          fixedOverlay, mMultiTrackLayout, mVideoTrackContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
