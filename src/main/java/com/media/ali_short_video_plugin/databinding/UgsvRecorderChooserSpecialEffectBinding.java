/*
 * Binds the special-effect chooser: a LinearLayout root with an effect parameter adjustment view
 * and a recycler view of effects. inflate builds the layout, and bind looks up the adjustment view
 * first, then the recycler view. If either is missing, bind throws a NullPointerException that
 * names the first id not found; only when both exist is the binding returned.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.base.EffectParamsAdjustView;

public final class UgsvRecorderChooserSpecialEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EffectParamsAdjustView paramsEffectView;

  @NonNull
  public final RecyclerView ugsvRecorderEffectContainer;

  private UgsvRecorderChooserSpecialEffectBinding(@NonNull LinearLayout rootView,
      @NonNull EffectParamsAdjustView paramsEffectView,
      @NonNull RecyclerView ugsvRecorderEffectContainer) {
    this.rootView = rootView;
    this.paramsEffectView = paramsEffectView;
    this.ugsvRecorderEffectContainer = ugsvRecorderEffectContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserSpecialEffectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderChooserSpecialEffectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ugsv_recorder_chooser_special_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderChooserSpecialEffectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.params_effect_view;
      EffectParamsAdjustView paramsEffectView = ViewBindings.findChildViewById(rootView, id);
      if (paramsEffectView == null) {
        break missingId;
      }

      // Reached only when the adjustment view was found; id now switches so that a failure from
      // here on reports the recycler view.
      id = R.id.ugsv_recorder_effect_container;
      RecyclerView ugsvRecorderEffectContainer = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderEffectContainer == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout for this cast to succeed.
      return new UgsvRecorderChooserSpecialEffectBinding((LinearLayout) rootView, paramsEffectView,
          ugsvRecorderEffectContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
