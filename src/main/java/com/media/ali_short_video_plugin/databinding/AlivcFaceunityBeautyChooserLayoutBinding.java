/*
 * Binds a LinearLayout-rooted panel that holds a WrapContentHeightViewPager, a
 * PagerSlidingTabStrip and a plain View. inflate produces the tree, and bind resolves those three
 * children by ID, throwing when any is absent. llBlank takes no lookup and refers to the root
 * LinearLayout, so it is the same object getRoot returns.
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

import beldetro.auibeauty.faceunitybeauty.faceunity.widget.WrapContentHeightViewPager;
import beldetro.auiugsvbase.base.widget.PagerSlidingTabStrip;

public final class AlivcFaceunityBeautyChooserLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentHeightViewPager alivcDialogContainer;

  @NonNull
  public final PagerSlidingTabStrip alivcDialogIndicator;

  @NonNull
  public final View alivcRecordLine;

  /**
   * Same object as rootView; bind sets it from the root rather than finding it by ID.
   */
  @NonNull
  public final LinearLayout llBlank;

  private AlivcFaceunityBeautyChooserLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentHeightViewPager alivcDialogContainer,
      @NonNull PagerSlidingTabStrip alivcDialogIndicator, @NonNull View alivcRecordLine,
      @NonNull LinearLayout llBlank) {
    this.rootView = rootView;
    this.alivcDialogContainer = alivcDialogContainer;
    this.alivcDialogIndicator = alivcDialogIndicator;
    this.alivcRecordLine = alivcRecordLine;
    this.llBlank = llBlank;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcFaceunityBeautyChooserLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcFaceunityBeautyChooserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alivc_faceunity_beauty_chooser_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcFaceunityBeautyChooserLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the ID whose lookup returned null. The message below therefore names
    // the first missing view, checked in the order container, indicator, line.
    missingId: {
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

      id = R.id.alivc_record_line;
      View alivcRecordLine = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordLine == null) {
        break missingId;
      }

      // This is a cast rather than a lookup. If the layout root were not a LinearLayout, this line
      // would throw ClassCastException before the constructor runs.
      LinearLayout llBlank = (LinearLayout) rootView;

      return new AlivcFaceunityBeautyChooserLayoutBinding((LinearLayout) rootView,
          alivcDialogContainer, alivcDialogIndicator, alivcRecordLine, llBlank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
