/*
 * Gives typed access to the views of the caption_edit_panel_flower layout, which here is one
 * RecyclerView field. Every inflate and bind factory passes through to ViewDataBinding with that
 * layout id. The concrete instance they return is the layout's implementation subclass.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.media.ali_short_video_plugin.R;

public abstract class CaptionEditPanelFlowerBinding extends ViewDataBinding {
  /**
   * The constructor sets this once from the mapped view tree, so callers can attach an adapter or
   * layout manager as soon as they have the binding.
   */
  @NonNull
  public final RecyclerView captionEditPanelFlowerPage;

  /**
   * Only subclasses construct this. _localFieldCount is the number of observables the subclass
   * watches.
   */
  protected CaptionEditPanelFlowerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView captionEditPanelFlowerPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionEditPanelFlowerPage = captionEditPanelFlowerPage;
  }

  @NonNull
  public static CaptionEditPanelFlowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent from DataBindingUtil, which is null
    // unless one was registered there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaptionEditPanelFlowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view goes into root only when attachToRoot is true. A non-null root still supplies
    // layout params when the view is not attached.
    return ViewDataBinding.<CaptionEditPanelFlowerBinding>inflateInternal(inflater, R.layout.caption_edit_panel_flower, root, attachToRoot, component);
  }

  @NonNull
  public static CaptionEditPanelFlowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CaptionEditPanelFlowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<CaptionEditPanelFlowerBinding>inflateInternal(inflater, R.layout.caption_edit_panel_flower, null, false, component);
  }

  public static CaptionEditPanelFlowerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CaptionEditPanelFlowerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from caption_edit_panel_flower, because the result is cast
    // to this binding type.
    return (CaptionEditPanelFlowerBinding)bind(component, view, R.layout.caption_edit_panel_flower);
  }
}
