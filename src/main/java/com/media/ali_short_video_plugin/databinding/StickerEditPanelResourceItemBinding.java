/*
 * Declares the typed binding for the sticker resource item layout, exposing its image view and a
 * bindable StickerResourceItemViewModel. The inflate and bind factories route into ViewDataBinding
 * with this layout's resource id, either inflating a new view tree or wrapping an existing one.
 * The concrete subclass supplies setViewModel and the actual bindings.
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

import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel;

public abstract class StickerEditPanelResourceItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * Written by the subclass's setViewModel, and read back through getViewModel.
   */
  @Bindable
  protected StickerResourceItemViewModel mViewModel;

  protected StickerEditPanelResourceItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setViewModel(@Nullable StickerResourceItemViewModel viewModel);

  @Nullable
  public StickerResourceItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StickerEditPanelResourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which is null unless one has been
    // installed through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEditPanelResourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this item layout. When attachToRoot is true the new view is added to root,
    // otherwise root only supplies layout parameters.
    return ViewDataBinding.<StickerEditPanelResourceItemBinding>inflateInternal(inflater, R.layout.sticker_edit_panel_resource_item, root, attachToRoot, component);
  }

  @NonNull
  public static StickerEditPanelResourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEditPanelResourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and the caller must add it to a
    // container.
    return ViewDataBinding.<StickerEditPanelResourceItemBinding>inflateInternal(inflater, R.layout.sticker_edit_panel_resource_item, null, false, component);
  }

  public static StickerEditPanelResourceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerEditPanelResourceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view is the root of this item layout.
    return (StickerEditPanelResourceItemBinding)bind(component, view, R.layout.sticker_edit_panel_resource_item);
  }
}
