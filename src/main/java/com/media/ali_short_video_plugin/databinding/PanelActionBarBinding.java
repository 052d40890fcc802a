/*
 * Abstract base of the action bar binding: it holds the bindable view model and offers static
 * factories that either inflate panel_action_bar or attach to a view already inflated from it,
 * leaving setViewModel to the concrete subclass.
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

import beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel;

/**
 * Binding of panel_action_bar, the bar that the editor panels include; the including panel hands it
 * its view model.
 */
public abstract class PanelActionBarBinding extends ViewDataBinding {
  @Bindable
  protected ActionBarViewModel mViewModel;

  protected PanelActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ActionBarViewModel viewModel);

  @Nullable
  public ActionBarViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PanelActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data-binding component; the overload below does the inflation through
    // inflateInternal with this layout's id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PanelActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PanelActionBarBinding>inflateInternal(inflater, R.layout.panel_action_bar, root, attachToRoot, component);
  }

  public static PanelActionBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PanelActionBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the registered mapper, which rejects a view whose tag is not the one this
    // layout's root gets.
    return (PanelActionBarBinding)bind(component, view, R.layout.panel_action_bar);
  }
}
