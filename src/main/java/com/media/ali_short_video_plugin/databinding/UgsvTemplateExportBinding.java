/*
 * Binds the template export screen's views beneath a LinearLayout root: a back image, a thumbnail,
 * a progress container, a square progress view and a progress text. inflate creates a new root
 * from the layout, adds it to a parent only when asked, then hands it to bind. bind requires every
 * child ID to be present and the root to be a LinearLayout, and throws otherwise. The resulting
 * binding holds only final references and never changes.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideoeditor.auieditorcommon.common.widget.SquareProgressView;

public final class UgsvTemplateExportBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root, so getRoot can return a LinearLayout
   * without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final SquareProgressView progress;

  @NonNull
  public final TextView tvProgress;

  private UgsvTemplateExportBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView ivThumbnail, @NonNull RelativeLayout layoutProgress,
      @NonNull SquareProgressView progress, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivThumbnail = ivThumbnail;
    this.layoutProgress = layoutProgress;
    this.progress = progress;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvTemplateExportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the layout file are not applied and
    // nothing is attached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvTemplateExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so parent only supplies layout
    // parameters. Attaching is done separately below, so the value bound is always the inflated
    // root, never parent.
    View root = inflater.inflate(R.layout.ugsv_template_export, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static UgsvTemplateExportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      RelativeLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      // The child here is a custom square progress view; a view of another class under this ID
      // makes the implicit cast fail with ClassCastException.
      id = R.id.progress;
      SquareProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new UgsvTemplateExportBinding((LinearLayout) rootView, btnBack, ivThumbnail,
          layoutProgress, progress, tvProgress);
    }
    // Reached only through a break, so id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
