/*
 * Binds the layout_crop_track_panel layout: a ConstraintLayout root holding an EditScroller, a
 * MainTrackLayout and a nested ConstraintLayout container. inflate builds the tree, and bind
 * resolves editScroller, mMultiTrackLayout and mVideoTrackContainer in that order. It throws a
 * NullPointerException with the resource name of the first one missing. The fields keep the layout
 * ids as written, including their m prefixes.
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

public final class LayoutCropTrackPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditScroller editScroller;

  @NonNull
  public final MainTrackLayout mMultiTrackLayout;

  /**
   * mVideoTrackContainer is a second ConstraintLayout found by id under the root; it is distinct
   * from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout mVideoTrackContainer;

  private LayoutCropTrackPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditScroller editScroller, @NonNull MainTrackLayout mMultiTrackLayout,
      @NonNull ConstraintLayout mVideoTrackContainer) {
    this.rootView = rootView;
    this.editScroller = editScroller;
    this.mMultiTrackLayout = mMultiTrackLayout;
    this.mVideoTrackContainer = mVideoTrackContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCropTrackPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCropTrackPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. When attachToParent is true, the root is
    // added to parent next, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_crop_track_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCropTrackPanelBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // For example, a tree that has editScroller but lacks mMultiTrackLayout leaves id at
    // R.id.mMultiTrackLayout. mVideoTrackContainer is never searched, and the message names
    // mMultiTrackLayout.
    missingId: {
      id = R.id.editScroller;
      EditScroller editScroller = ViewBindings.findChildViewById(rootView, id);
      if (editScroller == null) {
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

      // Reached only after all three lookups succeed; the root is cast to ConstraintLayout without
      // a check.
      return new LayoutCropTrackPanelBinding((ConstraintLayout) rootView, editScroller,
          mMultiTrackLayout, mVideoTrackContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
