/*
 * Declares the typed binding for the sticker entry panel layout. It holds a nested binding for the
 * included action bar, the multi-track container view and a bindable StickerEntryViewModel. Static
 * inflate and bind factories hand this layout's resource id to ViewDataBinding, which builds or
 * wraps the view tree and returns the generated concrete subclass.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEntryViewModel;
import beldetro.auivideoeditor.auivideotrack.track.MultiTrackContainer;

public abstract class StickerEntryPanelBinding extends ViewDataBinding {
  @NonNull
  public final PanelActionBarBinding actionBar;

  @NonNull
  public final MultiTrackContainer multiTrackContainer;

  @Bindable
  protected StickerEntryViewModel mViewModel;

  protected StickerEntryPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PanelActionBarBinding actionBar, MultiTrackContainer multiTrackContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.multiTrackContainer = multiTrackContainer;
  }

  /**
   * Implementations store the model and schedule a rebind. A null value is allowed.
   */
  public abstract void setViewModel(@Nullable StickerEntryViewModel viewModel);

  @Nullable
  public StickerEntryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StickerEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default DataBindingComponent, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return ViewDataBinding.<StickerEntryPanelBinding>inflateInternal(inflater, R.layout.sticker_entry_panel, root, attachToRoot, component);
  }

  @NonNull
  public static StickerEntryPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StickerEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view has no parent layout parameters until it is
    // added somewhere.
    return ViewDataBinding.<StickerEntryPanelBinding>inflateInternal(inflater, R.layout.sticker_entry_panel, null, false, component);
  }

  public static StickerEntryPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerEntryPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view is the root of the sticker entry panel layout.
    return (StickerEntryPanelBinding)bind(component, view, R.layout.sticker_entry_panel);
  }
}
