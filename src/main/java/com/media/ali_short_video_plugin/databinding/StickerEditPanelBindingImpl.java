/*
 * Binds the sticker edit panel layout to a StickerEditViewModel, with the only live binding being
 * the back button's click handler, which forwards to the view model's close action. A caller sets
 * the view model through setViewModel or setVariable, which raises a dirty bit and requests a
 * rebind. executeBindings later reads and clears the bits under the object lock and reattaches the
 * listener. No LiveData fields are observed, so only a new view model or invalidateAll triggers
 * work.
 */
package com.media.ali_short_video_plugin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;

public class StickerEditPanelBindingImpl extends StickerEditPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the divider and the page list are found by resource id, landing in slots 2 and 3 of
        // the bindings array, which match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.stickerEditPanelPage, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private OnClickListenerImpl onCloseClickListener;

    public StickerEditPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: the root at 0, the back button at 1, the divider at 2 and the
        // page list at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StickerEditPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tag that mapBindings used to locate the view, leaving the tag free for other
        // uses.
        this.btnBack.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings pass runs the listener branch
        // even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough here because bit 0x2 already makes
                // every binding expression run.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setViewModel((beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel) variable);
        }
        else {
            // Any id other than BR.viewModel is reported as not belonging to this layout by
            // returning false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings holds when it snapshots and
            // clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together, so a setViewModel arriving during binding sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnCloseClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers bit 0x1 (viewModel) and bit 0x2 (invalidate all). Either one reruns the
        // listener binding.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // One listener object is created lazily and reused, with only its target view
                // model swapped. When the view model is null this line is skipped, and the
                // listener stays null.
                viewModelOnCloseClickAndroidViewViewOnClickListener = (((onCloseClickListener == null) ? (onCloseClickListener = new OnClickListenerImpl()) : onCloseClickListener).setValue(viewModel));
            }
            // The listener, or null when no view model is set, is handed to the project's
            // debounced click adapter on the back button.
            beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.btnBack, viewModelOnCloseClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel value;
        public OnClickListenerImpl setValue(beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel value) {
            this.value = value;
            // Returning null for a null target lets the binding pass no listener rather than one
            // that would dereference null in onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
