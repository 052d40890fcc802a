/*
 * Gives typed access to the caption_edit_panel_resource_item_with_name layout: an ImageView plus a
 * CaptionResourceItemViewModel variable. Every inflate and bind factory goes to ViewDataBinding
 * with this layout id. The caller then sets the model, and the implementation subclass turns that
 * into a scheduled rebind of the image, the name text, the background and the click handling.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel;

public abstract class CaptionEditPanelResourceItemWithNameBinding extends ViewDataBinding {
  /**
   * The implementation fills this image from the current model's resource LiveData. The name
   * TextView is private to the implementation and has no public field here.
   */
  @NonNull
  public final ImageView imageView;

  @Bindable
  protected CaptionResourceItemViewModel mViewModel;

  /**
   * _localFieldCount sizes the LiveData registrations. The implementation passes 2, for checked
   * and resource.
   */
  protected CaptionEditPanelResourceItemWithNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implementations store the model and mark every binding group dirty. With null, the item shows
   * unchecked, with a null cover, no name and no click listener.
   */
  public abstract void setViewModel(@Nullable CaptionResourceItemViewModel viewModel);

  @Nullable
  public CaptionResourceItemViewModel getViewModel() {
    // Returns the last model set, or null before any setViewModel call.
    return mViewModel;
  }

  @NonNull
  public static CaptionEditPanelResourceItemWithNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaptionEditPanelResourceItemWithNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root only when attachToRoot is true. A non-null root still supplies layout
    // params otherwise.
    return ViewDataBinding.<CaptionEditPanelResourceItemWithNameBinding>inflateInternal(inflater, R.layout.caption_edit_panel_resource_item_with_name, root, attachToRoot, component);
  }

  @NonNull
  public static CaptionEditPanelResourceItemWithNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaptionEditPanelResourceItemWithNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<CaptionEditPanelResourceItemWithNameBinding>inflateInternal(inflater, R.layout.caption_edit_panel_resource_item_with_name, null, false, component);
  }

  public static CaptionEditPanelResourceItemWithNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaptionEditPanelResourceItemWithNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from caption_edit_panel_resource_item_with_name, because the result is
    // cast to this type.
    return (CaptionEditPanelResourceItemWithNameBinding)bind(component, view, R.layout.caption_edit_panel_resource_item_with_name);
  }
}
