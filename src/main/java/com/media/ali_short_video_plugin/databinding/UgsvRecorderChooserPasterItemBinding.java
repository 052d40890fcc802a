/*
 * Binds one paster item: a FrameLayout root holding a container, download and icon images, a mask
 * view and a circular progress view. inflate produces the item view, and bind resolves the five
 * children in a fixed order: container, download, icon, mask, progress. The exception therefore
 * always names the first of them that is missing. The binding is built only when all five lookups
 * succeed, so every public field is non-null for the life of the instance.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auifoundation.avbaseui.avbaseui.widget.AVCircleProgressView;

/**
 * Fields are final and set once in the constructor, so repeated access reads stored references
 * instead of searching the view tree again.
 */
public final class UgsvRecorderChooserPasterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout ugsvRecorderChooserPasterItemContainer;

  @NonNull
  public final ImageView ugsvRecorderChooserPasterItemDownload;

  @NonNull
  public final ImageView ugsvRecorderChooserPasterItemIcon;

  /**
   * Typed as a plain View, so only View methods are available on the mask without a cast.
   */
  @NonNull
  public final View ugsvRecorderChooserPasterItemMask;

  @NonNull
  public final AVCircleProgressView ugsvRecorderChooserPasterItemProgress;

  private UgsvRecorderChooserPasterItemBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout ugsvRecorderChooserPasterItemContainer,
      @NonNull ImageView ugsvRecorderChooserPasterItemDownload,
      @NonNull ImageView ugsvRecorderChooserPasterItemIcon,
      @NonNull View ugsvRecorderChooserPasterItemMask,
      @NonNull AVCircleProgressView ugsvRecorderChooserPasterItemProgress) {
    this.rootView = rootView;
    this.ugsvRecorderChooserPasterItemContainer = ugsvRecorderChooserPasterItemContainer;
    this.ugsvRecorderChooserPasterItemDownload = ugsvRecorderChooserPasterItemDownload;
    this.ugsvRecorderChooserPasterItemIcon = ugsvRecorderChooserPasterItemIcon;
    this.ugsvRecorderChooserPasterItemMask = ugsvRecorderChooserPasterItemMask;
    this.ugsvRecorderChooserPasterItemProgress = ugsvRecorderChooserPasterItemProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserPasterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes from the XML are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderChooserPasterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugsv_recorder_chooser_paster_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderChooserPasterItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks out to the single throw below instead of repeating
    // the error code for each view.
    missingId: {
      id = R.id.ugsv_recorder_chooser_paster_item_container;
      RelativeLayout ugsvRecorderChooserPasterItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderChooserPasterItemContainer == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_chooser_paster_item_download;
      ImageView ugsvRecorderChooserPasterItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderChooserPasterItemDownload == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_chooser_paster_item_icon;
      ImageView ugsvRecorderChooserPasterItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderChooserPasterItemIcon == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_chooser_paster_item_mask;
      // The mask lookup has no type constraint beyond View, so any view with this id satisfies it.
      View ugsvRecorderChooserPasterItemMask = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderChooserPasterItemMask == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_chooser_paster_item_progress;
      AVCircleProgressView ugsvRecorderChooserPasterItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderChooserPasterItemProgress == null) {
        break missingId;
      }

      return new UgsvRecorderChooserPasterItemBinding((FrameLayout) rootView,
          ugsvRecorderChooserPasterItemContainer, ugsvRecorderChooserPasterItemDownload,
          ugsvRecorderChooserPasterItemIcon, ugsvRecorderChooserPasterItemMask,
          ugsvRecorderChooserPasterItemProgress);
    }
    // Example: if download and icon are present but mask is not, id holds the mask's id here and
    // the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
