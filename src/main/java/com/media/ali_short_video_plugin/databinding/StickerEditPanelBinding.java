/*
 * Abstract base of the sticker edit panel binding: a subclass passes in the back button, the
 * divider and the page list views, which stay fixed for the life of the binding, and it implements
 * setViewModel. Static factories either inflate sticker_edit_panel, with or without a parent, or
 * attach to a view that was inflated from that layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel;

/**
 * Binding of sticker_edit_panel: the back button, the divider and the sticker page list.
 */
public abstract class StickerEditPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView stickerEditPanelPage;

  @Bindable
  protected StickerEditViewModel mViewModel;

  protected StickerEditPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, View divider, RecyclerView stickerEditPanelPage) {
    super(_bindingComponent, _root, _localFieldCount);
    // The three view references are final and are set only here, from the arguments the subclass
    // passes.
    this.btnBack = btnBack;
    this.divider = divider;
    this.stickerEditPanelPage = stickerEditPanelPage;
  }

  public abstract void setViewModel(@Nullable StickerEditViewModel viewModel);

  @Nullable
  public StickerEditViewModel getViewModel() {
    // Returns whatever the subclass stored, which is null until a model is set.
    return mViewModel;
  }

  @NonNull
  public static StickerEditPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEditPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StickerEditPanelBinding>inflateInternal(inflater, R.layout.sticker_edit_panel, root, attachToRoot, component);
  }

  @NonNull
  public static StickerEditPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEditPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<StickerEditPanelBinding>inflateInternal(inflater, R.layout.sticker_edit_panel, null, false, component);
  }

  public static StickerEditPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerEditPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper checks the view's tag and throws for a view not inflated from this layout.
    return (StickerEditPanelBinding)bind(component, view, R.layout.sticker_edit_panel);
  }
}
