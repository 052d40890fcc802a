/*
 * Binds the sticker entry panel, whose root holds an included action bar and a multi-track
 * container. The included bar is a child binding: this binding watches it as local field 0, passes
 * invalidation, pending-binding checks and the lifecycle owner on to it, and runs its bindings
 * from its own executeBindings. The sticker entry view model is stored and flagged, but no view
 * expression reads it.
 */
package com.media.ali_short_video_plugin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;

/**
 * sticker_entry_panel's binding: the included action bar (slot 1) and the multi-track container (slot 2).
 */
public class StickerEntryPanelBindingImpl extends StickerEntryPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the included bar and 2 the multi-track container; slot 0
        // includes panel_action_bar into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"panel_action_bar"},
            new int[] {1},
            new int[] {R.layout.panel_action_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.multiTrackContainer, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    public StickerEntryPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StickerEntryPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the included bar, which setContainedBinding registers so that its
        // changes reach onFieldChange as field 0.
        super(bindingComponent, root, 1
            , (PanelActionBarBinding) bindings[1]
            , (beldetro.auivideoeditor.auivideotrack.track.MultiTrackContainer) bindings[2]
            );
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once its views are mapped, and setRootTag then points
        // it at this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; the included bar is invalidated too, because its
                // state is not covered by this binding's flags.
                mDirtyFlags = 0x4L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the bar counts as pending here, so a pass is not skipped when only the
        // bar has changed.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEntryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only 0x2 is raised; executeBindings does not pass the model on to the included bar.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The bar gets the same owner, so both bindings share one lifecycle owner.
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((PanelActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(PanelActionBarBinding ActionBar, int fieldId) {
        // Only a whole-binding change of the bar (BR._all) dirties this binding; a change reported
        // for one of the bar's properties, such as BR.viewModel, returns false and leaves the
        // flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the bar's bindings run, so a change that arrives during
            // that run marks a new pending pass.
            mDirtyFlags = 0;
        }
        // the layout binds no expression of the view model; the included bar runs its own bindings
        executeBindingsOn(actionBar);
    }
}
