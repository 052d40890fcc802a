/*
 * Binds the chooser base layout: a LinearLayout root holding a view pager and a sliding tab strip.
 * Inflating goes through bind, which looks up the pager first and then the tab strip, so when both
 * are absent the error names the pager. The llBlank field is the root itself rather than a child,
 * so a caller using it works on the whole layout.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.base.widget.PagerSlidingTabStrip;
import beldetro.auivideorecorder.recorder.views.WrapContentHeightViewPager;

public final class UgsvRecorderChooserBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentHeightViewPager alivcDialogContainer;

  @NonNull
  public final PagerSlidingTabStrip alivcDialogIndicator;

  @NonNull
  public final LinearLayout llBlank;

  private UgsvRecorderChooserBaseLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentHeightViewPager alivcDialogContainer,
      @NonNull PagerSlidingTabStrip alivcDialogIndicator, @NonNull LinearLayout llBlank) {
    this.rootView = rootView;
    this.alivcDialogContainer = alivcDialogContainer;
    this.alivcDialogIndicator = alivcDialogIndicator;
    this.llBlank = llBlank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgsvRecorderChooserBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgsvRecorderChooserBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugsv_recorder_chooser_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgsvRecorderChooserBaseLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it still holds the id of the view
      // that was not found.
      id = R.id.alivc_dialog_container;
      WrapContentHeightViewPager alivcDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (alivcDialogContainer == null) {
        break missingId;
      }

      id = R.id.alivc_dialog_indicator;
      PagerSlidingTabStrip alivcDialogIndicator = ViewBindings.findChildViewById(rootView, id);
      if (alivcDialogIndicator == null) {
        break missingId;
      }

      // No lookup here: llBlank is the root cast to LinearLayout, the same object getRoot returns,
      // so it cannot be missing.
      LinearLayout llBlank = (LinearLayout) rootView;

      return new UgsvRecorderChooserBaseLayoutBinding((LinearLayout) rootView, alivcDialogContainer,
          alivcDialogIndicator, llBlank);
    }
    // getResourceName turns the numeric id into its package-qualified name for the exception
    // message; this line is only reached through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
