/*
 * Binds a layout with a FrameLayout root that holds a title TextView and a back ImageView, giving
 * callers typed references instead of repeated lookups. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by ID and throws if any is absent, so a returned
 * binding always has every field set.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class AlivcEditorIncludeImportActionBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final ImageView back;

  private AlivcEditorIncludeImportActionBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionbarTitle, @NonNull ImageView back) {
    this.rootView = rootView;
    this.actionbarTitle = actionbarTitle;
    this.back = back;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcEditorIncludeImportActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcEditorIncludeImportActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alivc_editor_include_import_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcEditorIncludeImportActionBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path. id keeps the last ID tried, so
    // after a break it names the first missing view: a layout without R.id.back yields a message
    // ending in that resource's full name.
    missingId: {
      id = R.id.actionbar_title;
      TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new AlivcEditorIncludeImportActionBarBinding((FrameLayout) rootView, actionbarTitle,
          back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
