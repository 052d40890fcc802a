/*
 * Holds the typed binding for the font-style template item layout: a CaptionResourceItemViewModel
 * plus the rounded image view it drives. Static factories inflate or bind
 * R.layout.caption_edit_panel_style_font_style_template_item through ViewDataBinding. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads. The concrete subclass supplies setViewModel, and getViewModel returns the
 * field that setter writes.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.editor.common.widget.RoundedRectangleImageView;
import beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel;

public abstract class CaptionEditPanelStyleFontStyleTemplateItemBinding extends ViewDataBinding {

    @Bindable
    protected CaptionResourceItemViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register;
     * imageView is the view the subclass found in the inflated layout.
     */
    protected CaptionEditPanelStyleFontStyleTemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                                RoundedRectangleImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    /**
     * Implementations store the view model, mark it dirty and schedule a rebind, so the views
     * update on the next binding pass rather than at once.
     */
    public abstract void setViewModel(CaptionResourceItemViewModel viewModel);

    public CaptionResourceItemViewModel getViewModel() {
        return mViewModel;
    }

    public final RoundedRectangleImageView imageView;
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object bindingComponent) {
        // inflateInternal picks the binding class mapped to this layout id, and the type argument
        // casts the result to this type.
        return ViewDataBinding.<CaptionEditPanelStyleFontStyleTemplateItemBinding>inflateInternal(inflater, R.layout.caption_edit_panel_style_font_style_template_item, root, attachToRoot, bindingComponent);
    }
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // A null parent with attachToRoot false leaves the inflated root detached; the caller must
        // add it to a hierarchy.
        return ViewDataBinding.<CaptionEditPanelStyleFontStyleTemplateItemBinding>inflateInternal(inflater, R.layout.caption_edit_panel_style_font_style_template_item, null, false, bindingComponent);
    }
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CaptionEditPanelStyleFontStyleTemplateItemBinding bind(View view, Object bindingComponent) {
        // The base bind returns a plain ViewDataBinding for the layout id, so the cast holds only
        // for a view inflated from this layout.
        return (CaptionEditPanelStyleFontStyleTemplateItemBinding)bind(bindingComponent, view, R.layout.caption_edit_panel_style_font_style_template_item);
    }
}
