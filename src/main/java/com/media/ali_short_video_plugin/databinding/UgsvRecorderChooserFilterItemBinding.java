/*
 * Binds one item of the filter list: a LinearLayout holding an icon, a mask image and a name
 * label. Either inflate overload inflates the item layout and passes it to bind. bind resolves the
 * three views in the order icon, mask, name and stops at the first one that is missing, so a built
 * binding always has all three set.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class UgsvRecorderChooserFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ugsvRecorderFilterIcon;

  @NonNull
  public final ImageView ugsvRecorderFilterMask;

  @NonNull
  public final TextView ugsvRecorderFilterName;

  private UgsvRecorderChooserFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ugsvRecorderFilterIcon, @NonNull ImageView ugsvRecorderFilterMask,
      @NonNull TextView ugsvRecorderFilterName) {
    this.rootView = rootView;
    this.ugsvRecorderFilterIcon = ugsvRecorderFilterIcon;
    this.ugsvRecorderFilterMask = ugsvRecorderFilterMask;
    this.ugsvRecorderFilterName = ugsvRecorderFilterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderChooserFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugsv_recorder_chooser_filter_item, parent, false);
    // With attachToParent true the view is added to parent after inflation, so a null parent
    // combined with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderChooserFilterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so the throw below can report which view was absent.
      // For example, if only the name label is missing, the icon and mask lookups pass and id ends
      // as the name's id.
      id = R.id.ugsv_recorder_filter_icon;
      ImageView ugsvRecorderFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFilterIcon == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_filter_mask;
      ImageView ugsvRecorderFilterMask = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFilterMask == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_filter_name;
      TextView ugsvRecorderFilterName = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFilterName == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new UgsvRecorderChooserFilterItemBinding((LinearLayout) rootView,
          ugsvRecorderFilterIcon, ugsvRecorderFilterMask, ugsvRecorderFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
