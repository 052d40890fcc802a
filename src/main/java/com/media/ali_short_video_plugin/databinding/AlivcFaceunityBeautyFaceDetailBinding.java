/*
 * Binds a LinearLayout-rooted detail panel with a radio group, three radio buttons, a
 * BeautySeekBar, a reset image, a back label, a caption TextView, an inner LinearLayout and a
 * spacer view. Callers obtain it either through inflate, which builds the tree and forwards its
 * root to bind, or by passing an existing view to bind. bind resolves all ten children by ID in a
 * fixed sequence. The first absent one aborts the binding with a NullPointerException, so no
 * partially filled instance is returned. Every field is found by ID; none aliases the root.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.base.widget.beauty.seekbar.BeautySeekBar;

public final class AlivcFaceunityBeautyFaceDetailBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alivcBaseBeautyBlushTextview;

  @NonNull
  public final LinearLayout alivcBeautyFace;

  @NonNull
  public final RadioButton beautyBuffing;

  @NonNull
  public final RadioGroup beautyDetailGroup;

  @NonNull
  public final RadioButton beautyRuddy;

  @NonNull
  public final BeautySeekBar beautySeekbar;

  @NonNull
  public final RadioButton beautyWhitening;

  @NonNull
  public final View blankView;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final TextView tvBack;

  private AlivcFaceunityBeautyFaceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alivcBaseBeautyBlushTextview, @NonNull LinearLayout alivcBeautyFace,
      @NonNull RadioButton beautyBuffing, @NonNull RadioGroup beautyDetailGroup,
      @NonNull RadioButton beautyRuddy, @NonNull BeautySeekBar beautySeekbar,
      @NonNull RadioButton beautyWhitening, @NonNull View blankView, @NonNull ImageView ivReset,
      @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.alivcBaseBeautyBlushTextview = alivcBaseBeautyBlushTextview;
    this.alivcBeautyFace = alivcBeautyFace;
    this.beautyBuffing = beautyBuffing;
    this.beautyDetailGroup = beautyDetailGroup;
    this.beautyRuddy = beautyRuddy;
    this.beautySeekbar = beautySeekbar;
    this.beautyWhitening = beautyWhitening;
    this.blankView = blankView;
    this.ivReset = ivReset;
    this.tvBack = tvBack;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcFaceunityBeautyFaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and its XML layout
    // attributes have no container to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlivcFaceunityBeautyFaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build LayoutParams suited to that
    // parent, while the branch below does the actual attaching.
    View root = inflater.inflate(R.layout.alivc_faceunity_beauty_face_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcFaceunityBeautyFaceDetailBinding bind(@NonNull View rootView) {
    int id;
    // One labeled block serves as a shared error exit: each failed lookup breaks out with id left
    // at that view's ID. For example, a layout lacking R.id.beauty_seekbar but having every
    // earlier view fails at the sixth lookup, and the message names beauty_seekbar's resource.
    missingId: {
      id = R.id.alivc_base_beauty_blush_textview;
      TextView alivcBaseBeautyBlushTextview = ViewBindings.findChildViewById(rootView, id);
      if (alivcBaseBeautyBlushTextview == null) {
        break missingId;
      }

      id = R.id.alivc_beauty_face;
      LinearLayout alivcBeautyFace = ViewBindings.findChildViewById(rootView, id);
      if (alivcBeautyFace == null) {
        break missingId;
      }

      id = R.id.beauty_buffing;
      RadioButton beautyBuffing = ViewBindings.findChildViewById(rootView, id);
      if (beautyBuffing == null) {
        break missingId;
      }

      id = R.id.beauty_detail_group;
      RadioGroup beautyDetailGroup = ViewBindings.findChildViewById(rootView, id);
      if (beautyDetailGroup == null) {
        break missingId;
      }

      id = R.id.beauty_ruddy;
      RadioButton beautyRuddy = ViewBindings.findChildViewById(rootView, id);
      if (beautyRuddy == null) {
        break missingId;
      }

      id = R.id.beauty_seekbar;
      BeautySeekBar beautySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (beautySeekbar == null) {
        break missingId;
      }

      id = R.id.beauty_whitening;
      RadioButton beautyWhitening = ViewBindings.findChildViewById(rootView, id);
      if (beautyWhitening == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast requires the layout root to
      // be a LinearLayout.
      return new AlivcFaceunityBeautyFaceDetailBinding((LinearLayout) rootView,
          alivcBaseBeautyBlushTextview, alivcBeautyFace, beautyBuffing, beautyDetailGroup,
          beautyRuddy, beautySeekbar, beautyWhitening, blankView, ivReset, tvBack);
    }
    // getResourceName yields the full resource name for the message, and this lookup runs only on
    // the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
