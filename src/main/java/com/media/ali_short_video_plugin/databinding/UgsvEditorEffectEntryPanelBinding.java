/*
 * Provides the typed handle for the effect entry panel layout. It exposes the included action bar
 * binding, a MultiTrackContainer, a FrameLayout named trackLayout and a slot for a
 * VideoEffectEntryViewModel. Static inflate and bind methods create an instance or attach one to
 * an existing view through the base class, and a subclass implements setViewModel.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.editor.effect.VideoEffectEntryViewModel;
import beldetro.auivideoeditor.auivideotrack.track.MultiTrackContainer;

public abstract class UgsvEditorEffectEntryPanelBinding extends ViewDataBinding {
  /**
   * This is the binding of an included layout, so its model is set through it rather than on a
   * view.
   */
  @NonNull
  public final PanelActionBarBinding actionBar;

  @NonNull
  public final MultiTrackContainer multiTrackContainer;

  @NonNull
  public final FrameLayout trackLayout;

  @Bindable
  protected VideoEffectEntryViewModel mViewModel;

  /**
   * Stores the three references once; _localFieldCount sets how many observable slots the base
   * class tracks.
   */
  protected UgsvEditorEffectEntryPanelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PanelActionBarBinding actionBar,
      MultiTrackContainer multiTrackContainer, FrameLayout trackLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.multiTrackContainer = multiTrackContainer;
    this.trackLayout = trackLayout;
  }

  /**
   * Implementations are expected to store the model and schedule a rebind; null is allowed by the
   * annotation.
   */
  public abstract void setViewModel(@Nullable VideoEffectEntryViewModel viewModel);

  @Nullable
  public VideoEffectEntryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Shortcut to the four-argument inflate using the default component.
   */
  @NonNull
  public static UgsvEditorEffectEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UgsvEditorEffectEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.ugsv_editor_effect_entry_panel and returns its binding, attaching to root
    // only when attachToRoot is true.
    return ViewDataBinding.<UgsvEditorEffectEntryPanelBinding>inflateInternal(inflater, R.layout.ugsv_editor_effect_entry_panel, root, attachToRoot, component);
  }

  @NonNull
  public static UgsvEditorEffectEntryPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params are applied to the inflated root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UgsvEditorEffectEntryPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UgsvEditorEffectEntryPanelBinding>inflateInternal(inflater, R.layout.ugsv_editor_effect_entry_panel, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  public static UgsvEditorEffectEntryPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UgsvEditorEffectEntryPanelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from R.layout.ugsv_editor_effect_entry_panel.
    return (UgsvEditorEffectEntryPanelBinding)bind(component, view, R.layout.ugsv_editor_effect_entry_panel);
  }
}
