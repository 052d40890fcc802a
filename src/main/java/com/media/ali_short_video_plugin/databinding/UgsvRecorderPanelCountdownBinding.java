/*
 * Binds the countdown panel's two child views, a cancel image and a time text, to a root view.
 * inflate adds the countdown layout directly into the given parent and binds against that parent,
 * so the parent becomes the root. bind looks up both children by ID and throws a
 * NullPointerException naming the first one not found.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import java.util.Objects;

public final class UgsvRecorderPanelCountdownBinding implements ViewBinding {
  /**
   * For a binding made by inflate this is the parent passed in, so getRoot returns the caller's
   * own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ugsvRecorderPanelCountdownCancel;

  @NonNull
  public final TextView ugsvRecorderPanelCountdownTime;

  private UgsvRecorderPanelCountdownBinding(@NonNull View rootView,
      @NonNull ImageView ugsvRecorderPanelCountdownCancel,
      @NonNull TextView ugsvRecorderPanelCountdownTime) {
    this.rootView = rootView;
    this.ugsvRecorderPanelCountdownCancel = ugsvRecorderPanelCountdownCancel;
    this.ugsvRecorderPanelCountdownTime = ugsvRecorderPanelCountdownTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderPanelCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before inflation is attempted.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the inflated views are attached to parent, and bind then searches
    // beneath it.
    inflater.inflate(R.layout.ugsv_recorder_panel_countdown, parent);
    return bind(parent);
  }

  @NonNull
  public static UgsvRecorderPanelCountdownBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Cancel is looked up before time, so if both are missing the cancel ID is the one reported.
    missingId: {
      id = R.id.ugsv_recorder_panel_countdown_cancel;
      ImageView ugsvRecorderPanelCountdownCancel = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderPanelCountdownCancel == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_panel_countdown_time;
      TextView ugsvRecorderPanelCountdownTime = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderPanelCountdownTime == null) {
        break missingId;
      }

      return new UgsvRecorderPanelCountdownBinding(rootView, ugsvRecorderPanelCountdownCancel,
          ugsvRecorderPanelCountdownTime);
    }
    // id still holds the failed lookup's ID because it is declared outside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
