/*
 * Binds the alivc_beauty_default layout, whose LinearLayout root holds two RadioGroups, six plain
 * and six advanced RadioButtons, an ImageView and a TextView. inflate builds the tree and passes
 * it to bind, which looks up all sixteen children by id in field order and only then calls the
 * private constructor. Groups and buttons are separate fields found independently, so any tie
 * between a button and its group comes from the layout alone. A missing child raises a
 * NullPointerException that names its resource instead of producing a partial binding.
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

/**
 * All sixteen public fields are final and set once by the constructor, so a binding keeps the
 * views of the tree it was created from.
 */
public final class AlivcBeautyDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * beauty0 to beauty5 match ids of the same names, while the advanced buttons use underscored ids
   * such as beauty_advanced_0.
   */
  @NonNull
  public final RadioButton beauty0;

  @NonNull
  public final RadioButton beauty1;

  @NonNull
  public final RadioButton beauty2;

  @NonNull
  public final RadioButton beauty3;

  @NonNull
  public final RadioButton beauty4;

  @NonNull
  public final RadioButton beauty5;

  @NonNull
  public final RadioButton beautyAdvanced0;

  @NonNull
  public final RadioButton beautyAdvanced1;

  @NonNull
  public final RadioButton beautyAdvanced2;

  @NonNull
  public final RadioButton beautyAdvanced3;

  @NonNull
  public final RadioButton beautyAdvanced4;

  @NonNull
  public final RadioButton beautyAdvanced5;

  /**
   * Looked up by its own id like the buttons; the binding stores no link between a group and its
   * buttons.
   */
  @NonNull
  public final RadioGroup beautyAdvancedGroup;

  @NonNull
  public final RadioGroup beautyNormalGroup;

  @NonNull
  public final ImageView ivBeautyDetail;

  @NonNull
  public final TextView tvDefCopyright;

  private AlivcBeautyDefaultBinding(@NonNull LinearLayout rootView, @NonNull RadioButton beauty0,
      @NonNull RadioButton beauty1, @NonNull RadioButton beauty2, @NonNull RadioButton beauty3,
      @NonNull RadioButton beauty4, @NonNull RadioButton beauty5,
      @NonNull RadioButton beautyAdvanced0, @NonNull RadioButton beautyAdvanced1,
      @NonNull RadioButton beautyAdvanced2, @NonNull RadioButton beautyAdvanced3,
      @NonNull RadioButton beautyAdvanced4, @NonNull RadioButton beautyAdvanced5,
      @NonNull RadioGroup beautyAdvancedGroup, @NonNull RadioGroup beautyNormalGroup,
      @NonNull ImageView ivBeautyDetail, @NonNull TextView tvDefCopyright) {
    this.rootView = rootView;
    this.beauty0 = beauty0;
    this.beauty1 = beauty1;
    this.beauty2 = beauty2;
    this.beauty3 = beauty3;
    this.beauty4 = beauty4;
    this.beauty5 = beauty5;
    this.beautyAdvanced0 = beautyAdvanced0;
    this.beautyAdvanced1 = beautyAdvanced1;
    this.beautyAdvanced2 = beautyAdvanced2;
    this.beautyAdvanced3 = beautyAdvanced3;
    this.beautyAdvanced4 = beautyAdvanced4;
    this.beautyAdvanced5 = beautyAdvanced5;
    this.beautyAdvancedGroup = beautyAdvancedGroup;
    this.beautyNormalGroup = beautyNormalGroup;
    this.ivBeautyDetail = ivBeautyDetail;
    this.tvDefCopyright = tvDefCopyright;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlivcBeautyDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the view can be bound after addView; attachToParent true
   * with a null parent throws at addView.
   */
  @NonNull
  public static AlivcBeautyDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alivc_beauty_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlivcBeautyDefaultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The sixteen lookups run in field order, buttons before groups, and the first null breaks out
    // with id still set. For example, if beauty_advanced_3 is missing, the six plain and three
    // advanced buttons before it are found, id stays R.id.beauty_advanced_3, and the groups, image
    // and text are never searched.
    missingId: {
      id = R.id.beauty0;
      RadioButton beauty0 = ViewBindings.findChildViewById(rootView, id);
      if (beauty0 == null) {
        break missingId;
      }

      id = R.id.beauty1;
      RadioButton beauty1 = ViewBindings.findChildViewById(rootView, id);
      if (beauty1 == null) {
        break missingId;
      }

      id = R.id.beauty2;
      RadioButton beauty2 = ViewBindings.findChildViewById(rootView, id);
      if (beauty2 == null) {
        break missingId;
      }

      id = R.id.beauty3;
      RadioButton beauty3 = ViewBindings.findChildViewById(rootView, id);
      if (beauty3 == null) {
        break missingId;
      }

      id = R.id.beauty4;
      RadioButton beauty4 = ViewBindings.findChildViewById(rootView, id);
      if (beauty4 == null) {
        break missingId;
      }

      id = R.id.beauty5;
      RadioButton beauty5 = ViewBindings.findChildViewById(rootView, id);
      if (beauty5 == null) {
        break missingId;
      }

      // Advanced buttons are searched after all six plain ones, so a missing plain button is the
      // one reported even when advanced ones are missing too.
      id = R.id.beauty_advanced_0;
      RadioButton beautyAdvanced0 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced0 == null) {
        break missingId;
      }

      id = R.id.beauty_advanced_1;
      RadioButton beautyAdvanced1 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced1 == null) {
        break missingId;
      }

      id = R.id.beauty_advanced_2;
      RadioButton beautyAdvanced2 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced2 == null) {
        break missingId;
      }

      id = R.id.beauty_advanced_3;
      RadioButton beautyAdvanced3 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced3 == null) {
        break missingId;
      }

      id = R.id.beauty_advanced_4;
      RadioButton beautyAdvanced4 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced4 == null) {
        break missingId;
      }

      id = R.id.beauty_advanced_5;
      RadioButton beautyAdvanced5 = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvanced5 == null) {
        break missingId;
      }

      // Groups are searched after every button, so a missing group is reported only once all
      // twelve buttons exist.
      id = R.id.beauty_advanced_group;
      RadioGroup beautyAdvancedGroup = ViewBindings.findChildViewById(rootView, id);
      if (beautyAdvancedGroup == null) {
        break missingId;
      }

      id = R.id.beauty_normal_group;
      RadioGroup beautyNormalGroup = ViewBindings.findChildViewById(rootView, id);
      if (beautyNormalGroup == null) {
        break missingId;
      }

      id = R.id.iv_beauty_detail;
      ImageView ivBeautyDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivBeautyDetail == null) {
        break missingId;
      }

      id = R.id.tv_def_copyright;
      TextView tvDefCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvDefCopyright == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a wrong root type shows up as a ClassCastException
      // only after every lookup passes.
      return new AlivcBeautyDefaultBinding((LinearLayout) rootView, beauty0, beauty1, beauty2,
          beauty3, beauty4, beauty5, beautyAdvanced0, beautyAdvanced1, beautyAdvanced2,
          beautyAdvanced3, beautyAdvanced4, beautyAdvanced5, beautyAdvancedGroup, beautyNormalGroup,
          ivBeautyDetail, tvDefCopyright);
    }
    // Reached only by a break; getResourceName turns the recorded id into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
