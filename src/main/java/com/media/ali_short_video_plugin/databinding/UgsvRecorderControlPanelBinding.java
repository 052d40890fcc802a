/*
 * Holds typed references to the recorder control panel's child views, all found once under a
 * single root view. Callers either call inflate, which adds the panel layout to a given parent and
 * binds against that parent, or call bind on a root that already contains the layout. bind looks
 * up each child by ID and stops at the first one absent with a NullPointerException naming it.
 * Otherwise it passes all 37 views to the private constructor, which stores them in final fields.
 * After construction the binding keeps no other state and never changes.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

import java.util.Objects;

import beldetro.auivideorecorder.recorder.views.AUIRecordProgressView;
import beldetro.auivideorecorder.recorder.views.StringScrollPicker;

/**
 * Final with a private constructor, so bind is the only way to get an instance, and every public
 * view field is non-null once an instance exists.
 */
public final class UgsvRecorderControlPanelBinding implements ViewBinding {
  /**
   * The view all lookups ran against; when the binding comes from inflate this is the parent that
   * was passed in, not a newly created view, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView alivcAspectIvRatio;

  @NonNull
  public final LinearLayout alivcRecordAnimFilter;

  @NonNull
  public final TextView alivcRecordAspectRatioTvChange;

  @NonNull
  public final ImageView alivcRecordIvEffect;

  @NonNull
  public final ImageView alivcRecordIvMusic;

  @NonNull
  public final ImageView alivcRecordIvTakePhoto;

  @NonNull
  public final LinearLayout alivcRecordTakePhoto;

  @NonNull
  public final TextView alivcRecordTvEffect;

  @NonNull
  public final TextView alivcRecordTvTakePhoto;

  /**
   * A custom picker type; bind assigns the generic lookup result to this type, so a view of
   * another class under this ID makes bind fail with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final StringScrollPicker alivcVideoPickerView;

  @NonNull
  public final TextView aliyunRateDouble;

  @NonNull
  public final TextView aliyunRateDoublePower2;

  @NonNull
  public final TextView aliyunRateHalf;

  @NonNull
  public final TextView aliyunRateOrigin;

  @NonNull
  public final TextView aliyunRateQuarter;

  @NonNull
  public final ImageView ivGifEffect;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final ImageView ugsvRecorderBack;

  @NonNull
  public final LinearLayout ugsvRecorderBeauty;

  @NonNull
  public final ImageView ugsvRecorderBeautyIcon;

  @NonNull
  public final LinearLayout ugsvRecorderBottomLayout;

  @NonNull
  public final ImageView ugsvRecorderCameraSwitch;

  @NonNull
  public final ImageView ugsvRecorderCountdown;

  @NonNull
  public final TextView ugsvRecorderDeleteBtn;

  @NonNull
  public final LinearLayout ugsvRecorderFilter;

  @NonNull
  public final ImageView ugsvRecorderFinishBtn;

  @NonNull
  public final ImageView ugsvRecorderFlash;

  @NonNull
  public final ImageView ugsvRecorderGalleryBtn;

  @NonNull
  public final LinearLayout ugsvRecorderMusic;

  @NonNull
  public final LinearLayout ugsvRecorderProps;

  @NonNull
  public final LinearLayout ugsvRecorderRateBar;

  @NonNull
  public final LinearLayout ugsvRecorderRatio;

  @NonNull
  public final FrameLayout ugsvRecorderRecordBtn;

  @NonNull
  public final ImageView ugsvRecorderRecordBtnIcon;

  /**
   * Custom progress view type; as with the picker, the view under this ID must be this class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final AUIRecordProgressView ugsvRecorderRecordBtnProgress;

  @NonNull
  public final TextView ugsvRecorderRecordTime;

  @NonNull
  public final RelativeLayout ugsvRecorderTopBar;

  /**
   * Arguments come in the same order as the fields are declared. Many share a type (ImageView,
   * TextView, LinearLayout), so swapping two of them in the call from bind still compiles but
   * wires those fields to the wrong views.
   */
  private UgsvRecorderControlPanelBinding(@NonNull View rootView,
      @NonNull ImageView alivcAspectIvRatio, @NonNull LinearLayout alivcRecordAnimFilter,
      @NonNull TextView alivcRecordAspectRatioTvChange, @NonNull ImageView alivcRecordIvEffect,
      @NonNull ImageView alivcRecordIvMusic, @NonNull ImageView alivcRecordIvTakePhoto,
      @NonNull LinearLayout alivcRecordTakePhoto, @NonNull TextView alivcRecordTvEffect,
      @NonNull TextView alivcRecordTvTakePhoto, @NonNull StringScrollPicker alivcVideoPickerView,
      @NonNull TextView aliyunRateDouble, @NonNull TextView aliyunRateDoublePower2,
      @NonNull TextView aliyunRateHalf, @NonNull TextView aliyunRateOrigin,
      @NonNull TextView aliyunRateQuarter, @NonNull ImageView ivGifEffect,
      @NonNull TextView tvMusic, @NonNull ImageView ugsvRecorderBack,
      @NonNull LinearLayout ugsvRecorderBeauty, @NonNull ImageView ugsvRecorderBeautyIcon,
      @NonNull LinearLayout ugsvRecorderBottomLayout, @NonNull ImageView ugsvRecorderCameraSwitch,
      @NonNull ImageView ugsvRecorderCountdown, @NonNull TextView ugsvRecorderDeleteBtn,
      @NonNull LinearLayout ugsvRecorderFilter, @NonNull ImageView ugsvRecorderFinishBtn,
      @NonNull ImageView ugsvRecorderFlash, @NonNull ImageView ugsvRecorderGalleryBtn,
      @NonNull LinearLayout ugsvRecorderMusic, @NonNull LinearLayout ugsvRecorderProps,
      @NonNull LinearLayout ugsvRecorderRateBar, @NonNull LinearLayout ugsvRecorderRatio,
      @NonNull FrameLayout ugsvRecorderRecordBtn, @NonNull ImageView ugsvRecorderRecordBtnIcon,
      @NonNull AUIRecordProgressView ugsvRecorderRecordBtnProgress,
      @NonNull TextView ugsvRecorderRecordTime, @NonNull RelativeLayout ugsvRecorderTopBar) {
    // Only assignments happen here; no view is read or changed, so building a binding has no
    // effect on the view tree.
    this.rootView = rootView;
    this.alivcAspectIvRatio = alivcAspectIvRatio;
    this.alivcRecordAnimFilter = alivcRecordAnimFilter;
    this.alivcRecordAspectRatioTvChange = alivcRecordAspectRatioTvChange;
    this.alivcRecordIvEffect = alivcRecordIvEffect;
    this.alivcRecordIvMusic = alivcRecordIvMusic;
    this.alivcRecordIvTakePhoto = alivcRecordIvTakePhoto;
    this.alivcRecordTakePhoto = alivcRecordTakePhoto;
    this.alivcRecordTvEffect = alivcRecordTvEffect;
    this.alivcRecordTvTakePhoto = alivcRecordTvTakePhoto;
    this.alivcVideoPickerView = alivcVideoPickerView;
    this.aliyunRateDouble = aliyunRateDouble;
    this.aliyunRateDoublePower2 = aliyunRateDoublePower2;
    this.aliyunRateHalf = aliyunRateHalf;
    this.aliyunRateOrigin = aliyunRateOrigin;
    this.aliyunRateQuarter = aliyunRateQuarter;
    this.ivGifEffect = ivGifEffect;
    this.tvMusic = tvMusic;
    this.ugsvRecorderBack = ugsvRecorderBack;
    this.ugsvRecorderBeauty = ugsvRecorderBeauty;
    this.ugsvRecorderBeautyIcon = ugsvRecorderBeautyIcon;
    this.ugsvRecorderBottomLayout = ugsvRecorderBottomLayout;
    this.ugsvRecorderCameraSwitch = ugsvRecorderCameraSwitch;
    this.ugsvRecorderCountdown = ugsvRecorderCountdown;
    this.ugsvRecorderDeleteBtn = ugsvRecorderDeleteBtn;
    this.ugsvRecorderFilter = ugsvRecorderFilter;
    this.ugsvRecorderFinishBtn = ugsvRecorderFinishBtn;
    this.ugsvRecorderFlash = ugsvRecorderFlash;
    this.ugsvRecorderGalleryBtn = ugsvRecorderGalleryBtn;
    this.ugsvRecorderMusic = ugsvRecorderMusic;
    this.ugsvRecorderProps = ugsvRecorderProps;
    this.ugsvRecorderRateBar = ugsvRecorderRateBar;
    this.ugsvRecorderRatio = ugsvRecorderRatio;
    this.ugsvRecorderRecordBtn = ugsvRecorderRecordBtn;
    this.ugsvRecorderRecordBtnIcon = ugsvRecorderRecordBtnIcon;
    this.ugsvRecorderRecordBtnProgress = ugsvRecorderRecordBtnProgress;
    this.ugsvRecorderRecordTime = ugsvRecorderRecordTime;
    this.ugsvRecorderTopBar = ugsvRecorderTopBar;
  }

  /**
   * Returns the stored root unchanged on every call; for an inflate-created binding that is the
   * caller's own parent container.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attach flag: the layout always goes straight into parent, so parent must be non-null
   * and becomes the binding's root.
   */
  @NonNull
  public static UgsvRecorderControlPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation is attempted.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so afterwards the panel's children sit under parent and the return value is not
    // needed.
    inflater.inflate(R.layout.ugsv_recorder_control_panel, parent);
    // Binding against parent works because every lookup searches beneath the given root, where the
    // children were just added.
    return bind(parent);
  }

  /**
   * Works on any root that already contains the panel's children, for example one inflated
   * elsewhere. Lookups run in field declaration order, so that order decides which ID is reported
   * when several children are missing.
   */
  @NonNull
  public static UgsvRecorderControlPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is declared outside the labeled block, so after a break it still holds the ID of the
    // lookup that failed. For example, if only the fifth lookup fails, id is
    // R.id.alivc_record_iv_music when the exception is built.
    missingId: {
      id = R.id.alivc_aspect_iv_ratio;
      // findChildViewById is generic in its return type, so this assignment casts to ImageView; a
      // view of an unrelated class under this ID throws ClassCastException here instead of the
      // missing-view error.
      ImageView alivcAspectIvRatio = ViewBindings.findChildViewById(rootView, id);
      // A null result leaves the block at once, so the lookups after it are never run.
      if (alivcAspectIvRatio == null) {
        break missingId;
      }

      id = R.id.alivc_record_anim_filter;
      LinearLayout alivcRecordAnimFilter = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordAnimFilter == null) {
        break missingId;
      }

      id = R.id.alivc_record_aspect_ratio_tv_change;
      TextView alivcRecordAspectRatioTvChange = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordAspectRatioTvChange == null) {
        break missingId;
      }

      id = R.id.alivc_record_iv_effect;
      ImageView alivcRecordIvEffect = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordIvEffect == null) {
        break missingId;
      }

      id = R.id.alivc_record_iv_music;
      ImageView alivcRecordIvMusic = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordIvMusic == null) {
        break missingId;
      }

      id = R.id.alivc_record_iv_take_photo;
      ImageView alivcRecordIvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordIvTakePhoto == null) {
        break missingId;
      }

      id = R.id.alivc_record_take_photo;
      LinearLayout alivcRecordTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordTakePhoto == null) {
        break missingId;
      }

      id = R.id.alivc_record_tv_effect;
      TextView alivcRecordTvEffect = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordTvEffect == null) {
        break missingId;
      }

      id = R.id.alivc_record_tv_take_photo;
      TextView alivcRecordTvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (alivcRecordTvTakePhoto == null) {
        break missingId;
      }

      id = R.id.alivc_video_picker_view;
      // The implicit cast succeeds only if the view under this ID is a StringScrollPicker or a
      // subclass of it.
      StringScrollPicker alivcVideoPickerView = ViewBindings.findChildViewById(rootView, id);
      if (alivcVideoPickerView == null) {
        break missingId;
      }

      id = R.id.aliyun_rate_double;
      TextView aliyunRateDouble = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRateDouble == null) {
        break missingId;
      }

      id = R.id.aliyun_rate_double_power2;
      TextView aliyunRateDoublePower2 = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRateDoublePower2 == null) {
        break missingId;
      }

      id = R.id.aliyun_rate_half;
      TextView aliyunRateHalf = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRateHalf == null) {
        break missingId;
      }

      id = R.id.aliyun_rate_origin;
      TextView aliyunRateOrigin = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRateOrigin == null) {
        break missingId;
      }

      id = R.id.aliyun_rate_quarter;
      TextView aliyunRateQuarter = ViewBindings.findChildViewById(rootView, id);
      if (aliyunRateQuarter == null) {
        break missingId;
      }

      id = R.id.iv_gif_effect;
      ImageView ivGifEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivGifEffect == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_back;
      ImageView ugsvRecorderBack = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderBack == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_beauty;
      LinearLayout ugsvRecorderBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderBeauty == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_beauty_icon;
      ImageView ugsvRecorderBeautyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderBeautyIcon == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_bottom_layout;
      LinearLayout ugsvRecorderBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderBottomLayout == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_camera_switch;
      ImageView ugsvRecorderCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderCameraSwitch == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_countdown;
      ImageView ugsvRecorderCountdown = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderCountdown == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_delete_btn;
      TextView ugsvRecorderDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderDeleteBtn == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_filter;
      LinearLayout ugsvRecorderFilter = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFilter == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_finish_btn;
      ImageView ugsvRecorderFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFinishBtn == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_flash;
      ImageView ugsvRecorderFlash = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderFlash == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_gallery_btn;
      ImageView ugsvRecorderGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderGalleryBtn == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_music;
      LinearLayout ugsvRecorderMusic = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderMusic == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_props;
      LinearLayout ugsvRecorderProps = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderProps == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_rate_bar;
      LinearLayout ugsvRecorderRateBar = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRateBar == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_ratio;
      LinearLayout ugsvRecorderRatio = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRatio == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_record_btn;
      FrameLayout ugsvRecorderRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRecordBtn == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_record_btn_icon;
      ImageView ugsvRecorderRecordBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRecordBtnIcon == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_record_btn_progress;
      // Same cast rule as the picker: the view must be an AUIRecordProgressView or a subclass.
      AUIRecordProgressView ugsvRecorderRecordBtnProgress = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRecordBtnProgress == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_record_time;
      TextView ugsvRecorderRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderRecordTime == null) {
        break missingId;
      }

      id = R.id.ugsv_recorder_top_bar;
      RelativeLayout ugsvRecorderTopBar = ViewBindings.findChildViewById(rootView, id);
      if (ugsvRecorderTopBar == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so the constructor's non-null contract
      // holds; the return also skips the throw below.
      return new UgsvRecorderControlPanelBinding(rootView, alivcAspectIvRatio, alivcRecordAnimFilter,
          alivcRecordAspectRatioTvChange, alivcRecordIvEffect, alivcRecordIvMusic,
          alivcRecordIvTakePhoto, alivcRecordTakePhoto, alivcRecordTvEffect, alivcRecordTvTakePhoto,
          alivcVideoPickerView, aliyunRateDouble, aliyunRateDoublePower2, aliyunRateHalf,
          aliyunRateOrigin, aliyunRateQuarter, ivGifEffect, tvMusic, ugsvRecorderBack,
          ugsvRecorderBeauty, ugsvRecorderBeautyIcon, ugsvRecorderBottomLayout,
          ugsvRecorderCameraSwitch, ugsvRecorderCountdown, ugsvRecorderDeleteBtn, ugsvRecorderFilter,
          ugsvRecorderFinishBtn, ugsvRecorderFlash, ugsvRecorderGalleryBtn, ugsvRecorderMusic,
          ugsvRecorderProps, ugsvRecorderRateBar, ugsvRecorderRatio, ugsvRecorderRecordBtn,
          ugsvRecorderRecordBtnIcon, ugsvRecorderRecordBtnProgress, ugsvRecorderRecordTime,
          ugsvRecorderTopBar);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // failed ID, so the message points at a layout ID by name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound panel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
