/*
 * Provides the typed handle for the clip volume panel layout. Public final fields expose the
 * panel's views, and a protected field holds the VolumePanelViewModel. Static inflate and bind
 * methods create a new instance or attach one to an existing view. A subclass fills the fields
 * through the constructor and implements setViewModel, which drives the actual view updates.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideoeditor.auieditorclip.clip.volume.VolumePanelViewModel;

/**
 * Abstract so that setViewModel and the value-pushing logic can live in a subclass, while callers
 * depend only on this type.
 */
public abstract class UgsvEditorClipVolumePanelBinding extends ViewDataBinding {
  /**
   * This is the binding of an included layout, not a plain view, so its own model and pending
   * updates are handled through it.
   */
  @NonNull
  public final PanelActionBarBinding actionBar;

  @NonNull
  public final View speedPanelSpace;

  @NonNull
  public final ImageView ugsvEditorEnhanceCheckAll;

  @NonNull
  public final SeekBar ugsvEditorMusicSeekbar;

  @NonNull
  public final SeekBar ugsvEditorOriginSeekbar;

  @NonNull
  public final TextView ugsvMusicProgress;

  @NonNull
  public final TextView ugsvMusicTitle;

  @NonNull
  public final TextView ugsvOriginProgress;

  @NonNull
  public final TextView ugsvOriginTitle;

  @Bindable
  protected VolumePanelViewModel mViewModel;

  /**
   * Stores each view reference once; _localFieldCount tells the base class how many observable
   * slots it tracks.
   */
  protected UgsvEditorClipVolumePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PanelActionBarBinding actionBar, View speedPanelSpace, ImageView ugsvEditorEnhanceCheckAll,
      SeekBar ugsvEditorMusicSeekbar, SeekBar ugsvEditorOriginSeekbar, TextView ugsvMusicProgress,
      TextView ugsvMusicTitle, TextView ugsvOriginProgress, TextView ugsvOriginTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.speedPanelSpace = speedPanelSpace;
    this.ugsvEditorEnhanceCheckAll = ugsvEditorEnhanceCheckAll;
    this.ugsvEditorMusicSeekbar = ugsvEditorMusicSeekbar;
    this.ugsvEditorOriginSeekbar = ugsvEditorOriginSeekbar;
    this.ugsvMusicProgress = ugsvMusicProgress;
    this.ugsvMusicTitle = ugsvMusicTitle;
    this.ugsvOriginProgress = ugsvOriginProgress;
    this.ugsvOriginTitle = ugsvOriginTitle;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind; null is accepted and
   * resets the bound values.
   */
  public abstract void setViewModel(@Nullable VolumePanelViewModel viewModel);

  @Nullable
  public VolumePanelViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Shortcut to the four-argument inflate using the default component; with attachToRoot false,
   * root only supplies layout params.
   */
  @NonNull
  public static UgsvEditorClipVolumePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.ugsv_editor_clip_volume_panel and returns its binding; component is handed
   * to the base class for binding adapters.
   */
  @NonNull
  @Deprecated
  public static UgsvEditorClipVolumePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UgsvEditorClipVolumePanelBinding>inflateInternal(inflater, R.layout.ugsv_editor_clip_volume_panel, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so no parent layout params are applied.
   */
  @NonNull
  public static UgsvEditorClipVolumePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UgsvEditorClipVolumePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UgsvEditorClipVolumePanelBinding>inflateInternal(inflater, R.layout.ugsv_editor_clip_volume_panel, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new one.
   */
  public static UgsvEditorClipVolumePanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when view was inflated from R.layout.ugsv_editor_clip_volume_panel.
   */
  @Deprecated
  public static UgsvEditorClipVolumePanelBinding bind(@NonNull View view, @Nullable Object component) {
    return (UgsvEditorClipVolumePanelBinding)bind(component, view, R.layout.ugsv_editor_clip_volume_panel);
  }
}
