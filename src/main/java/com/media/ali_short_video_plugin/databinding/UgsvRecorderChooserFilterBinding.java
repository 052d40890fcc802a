/*
 * Binds the filter chooser content, whose layout is inflated straight into a caller-supplied
 * parent rather than into a root of its own. The parent therefore becomes the binding's root. bind
 * looks up the progress bar and then the recycler view beneath it, throwing for the first one
 * missing.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class UgsvRecorderChooserFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ContentLoadingProgressBar contentProgress;

  @NonNull
  public final RecyclerView ugsvRecorderFilterContainer;

  private UgsvRecorderChooserFilterBinding(@NonNull View rootView,
      @NonNull ContentLoadingProgressBar contentProgress,
      @NonNull RecyclerView ugsvRecorderFilterContainer) {
    this.rootView = rootView;
    this.contentProgress = contentProgress;
    this.ugsvRecorderFilterContainer = ugsvRecorderFilterContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout has no root of its own to return; a null parent fails
    // here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to parent, so bind is then run on
    // parent itself.
    inflater.inflate(R.layout.ugsv_recorder_chooser_filter, parent);
    return bind(parent);
  }

  @NonNull
  public static UgsvRecorderChooserFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_progress;
      ContentLoadingProgressBar contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_filter_container;
      RecyclerView ugsvRecorderFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFilterContainer == null) {
        break missingId;
      }

      return new UgsvRecorderChooserFilterBinding(rootView, contentProgress,
          ugsvRecorderFilterContainer);
    }
    // Reached only via break, with id naming whichever of the two views was not found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
