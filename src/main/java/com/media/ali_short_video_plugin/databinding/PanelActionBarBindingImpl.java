/*
 * Concrete binding of the action bar: it records the view model and tracks pending work in a
 * dirty-flag mask, but executeBindings only clears the mask, so setting a model updates no view.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.ali_short_video_plugin.BR;

/**
 * panel_action_bar's binding: it keeps the view model the including panel sets; no view of the bar
 * reads a value from it.
 */
public class PanelActionBarBindingImpl extends PanelActionBarBinding {

    public PanelActionBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps a single slot, the root view, with no includes and no views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private PanelActionBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // The layout tag is cleared from the root first, and the root is then tagged with this
        // binding, so a later lookup on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that forces a full rebind; it replaces the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or setViewModel until executeBindings has run and
            // zeroed the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x1 marks the view model as changed; notifying BR.viewModel tells this
            // binding's observers about the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so no reported change makes it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
