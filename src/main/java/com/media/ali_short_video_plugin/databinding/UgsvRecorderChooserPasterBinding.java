/*
 * Binds the paster chooser panel, a FrameLayout root holding one recycler view. inflate builds the
 * layout and bind finds that recycler view by id. A missing view raises a NullPointerException
 * naming the id, so a returned binding never has a null list.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class UgsvRecorderChooserPasterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvMvChooser;

  private UgsvRecorderChooserPasterBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvMvChooser) {
    this.rootView = rootView;
    this.rvMvChooser = rvMvChooser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserPasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderChooserPasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it shape the layout params without attaching;
    // the view is added below only when asked.
    View root = inflater.inflate(R.layout.ugsv_recorder_chooser_paster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderChooserPasterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_mv_chooser;
      RecyclerView rvMvChooser = ViewBindings.findChildViewById(rootView, id);
      if (rvMvChooser == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top view must be one.
      return new UgsvRecorderChooserPasterBinding((FrameLayout) rootView, rvMvChooser);
    }
    // Only reached when the lookup above breaks out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
