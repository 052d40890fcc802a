/*
 * Holds the typed binding for the caption entry panel: a CaptionEntryViewModel, the included
 * action bar's own binding, the MultiTrackContainer and the track FrameLayout. Static factories
 * inflate or bind R.layout.caption_entry_panel. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads. The concrete subclass
 * implements setViewModel and drives the views from that model.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel;
import beldetro.auivideoeditor.auivideotrack.track.MultiTrackContainer;

public abstract class CaptionEntryPanelBinding extends ViewDataBinding {

    @Bindable
    protected CaptionEntryViewModel mViewModel;

    /**
     * The three views arrive already located in the inflated layout; actionBar is a nested binding
     * rather than a plain view, so callers reach the action bar's views through it.
     */
    protected CaptionEntryPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       PanelActionBarBinding actionBar, MultiTrackContainer multiTrackContainer, FrameLayout trackLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.multiTrackContainer = multiTrackContainer;
        this.trackLayout = trackLayout;
    }

    /**
     * Implementations also pass the model's action bar view model to actionBar on the next binding
     * pass.
     */
    public abstract void setViewModel(CaptionEntryViewModel viewModel);

    public CaptionEntryViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Exposed as a binding rather than a view so callers can set the action bar's own variables.
     */
    public final PanelActionBarBinding actionBar;
    public final MultiTrackContainer multiTrackContainer;
    public final FrameLayout trackLayout;
    public static CaptionEntryPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEntryPanelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // inflateInternal chooses the binding class mapped to caption_entry_panel and casts the
        // result to this type.
        return ViewDataBinding.<CaptionEntryPanelBinding>inflateInternal(inflater, R.layout.caption_entry_panel, root, attachToRoot, bindingComponent);
    }
    public static CaptionEntryPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEntryPanelBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root.
        return ViewDataBinding.<CaptionEntryPanelBinding>inflateInternal(inflater, R.layout.caption_entry_panel, null, false, bindingComponent);
    }
    public static CaptionEntryPanelBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEntryPanelBinding bind(View view, Object bindingComponent) {
        // The cast holds only for views inflated from caption_entry_panel.
        return (CaptionEntryPanelBinding)bind(bindingComponent, view, R.layout.caption_entry_panel);
    }
}
