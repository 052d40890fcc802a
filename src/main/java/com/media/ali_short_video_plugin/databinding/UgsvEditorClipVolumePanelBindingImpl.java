/*
 * Implements the clip volume panel binding by keeping dirty bits, reading values from
 * VolumePanelViewModel and pushing them into the views. It also writes seek bar changes back to
 * the model. setViewModel, or a whole-object change reported by the model, sets a bit and requests
 * a rebind; executeBindings then takes and clears the bits and applies progress values, texts,
 * click handlers and the action bar model. Two-way progress is completed by inverse listeners,
 * installed on the first pass only, which call the model setters when a seek bar moves. The
 * included action bar binding is invalidated, given the lifecycle owner and executed along with
 * this one.
 */
package com.media.ali_short_video_plugin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;

import beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel;
import beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt;
import beldetro.auivideoeditor.auieditorclip.clip.volume.VolumePanelViewModel;

public class UgsvEditorClipVolumePanelBindingImpl extends UgsvEditorClipVolumePanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eleven slots for bound views; slot 2, the RelativeLayout, hosts the included
        // panel_action_bar, whose binding lands in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, 
            new String[] {"panel_action_bar"},
            new int[] {8},
            new int[] {R.layout.panel_action_bar});
        // The two title views have ids but no expressions, so they map to slots 9 and 10 and are
        // only handed to the base constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ugsv_origin_title, 9);
        sViewsWithIds.put(R.id.ugsv_music_title, 10);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * The root (slot 0) and the action bar host (slot 2) are kept only so their tags can be
     * cleared; no values are bound to them.
     */
    private final android.widget.RelativeLayout mboundView2;
    /**
     * These click listener stubs are created on the first pass that has a non-null model and are
     * reused by later passes through setValue.
     */
    private OnClickListenerImpl mViewModelOnSpaceClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnCheckAllClickAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener ugsvEditorMusicSeekbarandroidProgressAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the music seek bar's progress changes: it reads the bar and writes the value
        // into the model, so moving the bar to 40 calls setMusicProgress(40).
        @Override
        public void onChange() {
            // Inverse of viewModel.musicProgress
            //         is viewModel.setMusicProgress((newMusicProgress))
            int newMusicProgress = ugsvEditorMusicSeekbar.getProgress();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            VolumePanelViewModel viewModel = mViewModel;



            // With no model attached, the new progress stays in the view only and is stored
            // nowhere.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setMusicProgress(((int) (newMusicProgress)));
            }
        }
    };
    /**
     * This is the same inverse path for the original-sound bar, writing through setOriginProgress.
     */
    private androidx.databinding.InverseBindingListener ugsvEditorOriginSeekbarandroidProgressAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.originProgress
            //         is viewModel.setOriginProgress((newOriginProgress))
            int newOriginProgress = ugsvEditorOriginSeekbar.getProgress();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            VolumePanelViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setOriginProgress(((int) (newOriginProgress)));
            }
        }
    };
    // Taking note of the dirty flags to signal eventual changes.
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): initial binding
    flag mapping end*/
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root once, filling the 11-slot array from view tags, the include table
     * and the id table.
     */
    public UgsvEditorClipVolumePanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count is 2: slot 0 observes the action bar binding and slot 1 the view
     * model, matching the cases in onFieldChange.
     */
    private UgsvEditorClipVolumePanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (PanelActionBarBinding) bindings[8]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        // Links the included action bar to this binding as its container.
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate each bound view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.speedPanelSpace.setTag(null);
        this.ugsvEditorEnhanceCheckAll.setTag(null);
        this.ugsvEditorMusicSeekbar.setTag(null);
        this.ugsvEditorOriginSeekbar.setTag(null);
        this.ugsvMusicProgress.setTag(null);
        this.ugsvOriginProgress.setTag(null);
        setRootTag(root);
        // Forces a first full pass, which is the only pass that installs the seek bar inverse
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because bit 0x4 alone already falls
                // inside the 0x6 mask that rebinds every value.
                mDirtyFlags = 0x4L;
        }
        // The included binding is reset too, so both layouts refresh together.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any local bit is set; otherwise the included action bar is asked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id changes nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((VolumePanelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VolumePanelViewModel ViewModel) {
        // Moves observation of slot 1 from the old model to the new one before storing it.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 alone reruns value binding but not listener setup: 0x2 & 0x6 is nonzero
            // while 0x2 & 0x4 is zero.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included action bar observes with the same lifecycle owner.
        this.actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((PanelActionBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((VolumePanelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(PanelActionBarBinding ActionBar, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty; a specific property id
        // returns false and schedules nothing here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VolumePanelViewModel ViewModel, int fieldId) {
        // As with the action bar, only BR._all on the model sets bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: zero progress, null texts, null listeners
        // and a null action bar model.
        java.lang.String viewModelGetOriginProgressText = null;
        int viewModelGetMusicProgress = 0;
        java.lang.String viewModelGetMusicProgressText = null;
        android.view.View.OnClickListener viewModelOnSpaceClickAndroidViewViewOnClickListener = null;
        ActionBarViewModel viewModelGetActionBarViewModel = null;
        VolumePanelViewModel viewModel = mViewModel;
        int viewModelGetOriginProgress = 0;
        android.view.View.OnClickListener viewModelOnCheckAllClickAndroidViewViewOnClickListener = null;
        boolean viewModelJavaLangObjectNull = false;

        // 0x6 means the model changed or this is the first pass; a change in the action bar slot
        // alone (0x1) skips all reads.
        if ((dirtyFlags & 0x6L) != 0) {
            // read viewModel != null



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // setValue returns the cached stub bound to this model, or null for a null model,
                // so no listener gets attached.
                if (viewModel != null) {
                    // read viewModel::onSpaceClick
                    viewModelOnSpaceClickAndroidViewViewOnClickListener = (((mViewModelOnSpaceClickAndroidViewViewOnClickListener == null) ? (mViewModelOnSpaceClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnSpaceClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel.originProgressText
                    viewModelGetOriginProgressText = viewModel.getOriginProgressText();
                }
                if (viewModel != null) {
                    // read viewModel::onCheckAllClick
                    viewModelOnCheckAllClickAndroidViewViewOnClickListener = (((mViewModelOnCheckAllClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCheckAllClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnCheckAllClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel.musicProgress
                    viewModelGetMusicProgress = viewModel.getMusicProgress();
                }
                if (viewModel != null) {
                    // read viewModel.actionBarViewModel
                    viewModelGetActionBarViewModel = viewModel.getActionBarViewModel();
                }
                if (viewModel != null) {
                    // read viewModel.musicProgressText
                    viewModelGetMusicProgressText = viewModel.getMusicProgressText();
                }
                if (viewModel != null) {
                    // read viewModel.originProgress
                    viewModelGetOriginProgress = viewModel.getOriginProgress();
                }
            }
        }
        // All values are applied together; with a null model, this sets both bars to 0 and both
        // labels to null text.
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionBar.setViewModel(viewModelGetActionBarViewModel);
            // Clicks are wired through debouncedListener from CustomBindingAdapterKt rather than a
            // plain click listener.
            CustomBindingAdapterKt.debouncedListener(this.speedPanelSpace, viewModelOnSpaceClickAndroidViewViewOnClickListener);
            CustomBindingAdapterKt.debouncedListener(this.ugsvEditorEnhanceCheckAll, viewModelOnCheckAllClickAndroidViewViewOnClickListener);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.ugsvEditorMusicSeekbar, viewModelGetMusicProgress);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.ugsvEditorOriginSeekbar, viewModelGetOriginProgress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ugsvMusicProgress, viewModelGetMusicProgressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ugsvOriginProgress, viewModelGetOriginProgressText);
        }
        // On the first pass only, the inverse listeners are registered as progress-change
        // callbacks and the other seek callbacks are left null.
        if ((dirtyFlags & 0x4L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.ugsvEditorMusicSeekbar, null, null, null, ugsvEditorMusicSeekbarandroidProgressAttrChanged);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.ugsvEditorOriginSeekbar, null, null, null, ugsvEditorOriginSeekbarandroidProgressAttrChanged);
        }
        // Runs the included action bar's pending bindings after its model was set above.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private VolumePanelViewModel value;
        /**
         * Stores the model and returns this stub, or null when the model is null; onClick depends
         * on value having been set.
         */
        public OnClickListenerImpl setValue(VolumePanelViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onSpaceClick(view); 
        }
    }
    /**
     * This stub is identical to the one above except that it forwards clicks to onCheckAllClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private VolumePanelViewModel value;
        public OnClickListenerImpl1 setValue(VolumePanelViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCheckAllClick(view); 
        }
    }
}
