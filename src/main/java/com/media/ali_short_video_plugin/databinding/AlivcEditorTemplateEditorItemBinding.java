/*
 * Binds an item layout with a FrameLayout root containing a duration label, a media area and a
 * text area, each area with a cover, an edit label and its own FrameLayout container. inflate
 * creates the view tree and passes the root to bind. bind resolves every required child by ID in a
 * fixed order and builds the binding only when all are present. layoutItem is not looked up: it is
 * the root view itself, so it and getRoot return the same object.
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

public final class AlivcEditorTemplateEditorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final FrameLayout layoutItem;

  @NonNull
  public final ImageView mediaCover;

  @NonNull
  public final TextView mediaEdit;

  @NonNull
  public final FrameLayout mediaLayout;

  @NonNull
  public final TextView textCover;

  @NonNull
  public final TextView textEdit;

  @NonNull
  public final FrameLayout textLayout;

  private AlivcEditorTemplateEditorItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView duration, @NonNull FrameLayout layoutItem, @NonNull ImageView mediaCover,
      @NonNull TextView mediaEdit, @NonNull FrameLayout mediaLayout, @NonNull TextView textCover,
      @NonNull TextView textEdit, @NonNull FrameLayout textLayout) {
    this.rootView = rootView;
    this.duration = duration;
    this.layoutItem = layoutItem;
    this.mediaCover = mediaCover;
    this.mediaEdit = mediaEdit;
    this.mediaLayout = mediaLayout;
    this.textCover = textCover;
    this.textEdit = textEdit;
    this.textLayout = textLayout;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcEditorTemplateEditorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcEditorTemplateEditorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alivc_editor_template_editor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcEditorTemplateEditorItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null, and id then holds that view's
    // ID for the message below. If both media_edit and text_edit were missing, only media_edit
    // would be reported.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // No ID lookup happens here: the root itself is exposed as layoutItem. This line can only
      // fail with ClassCastException if the root is not a FrameLayout.
      FrameLayout layoutItem = (FrameLayout) rootView;

      id = R.id.media_cover;
      ImageView mediaCover = ViewBindings.findChildViewById(rootView, id);
      if (mediaCover == null) {
        break missingId;
      }

      id = R.id.media_edit;
      TextView mediaEdit = ViewBindings.findChildViewById(rootView, id);
      if (mediaEdit == null) {
        break missingId;
      }

      id = R.id.media_layout;
      FrameLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.text_cover;
      TextView textCover = ViewBindings.findChildViewById(rootView, id);
      if (textCover == null) {
        break missingId;
      }

      id = R.id.text_edit;
      TextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.text_layout;
      FrameLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new AlivcEditorTemplateEditorItemBinding((FrameLayout) rootView, duration, layoutItem,
          mediaCover, mediaEdit, mediaLayout, textCover, textEdit, textLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
