/*
 * Binds a CaptionEntryViewModel to the entry panel. The text view mboundView1 gets a plus icon and
 * the add-caption click, the image view mboundView2 gets the delete-caption click, and that image
 * is shown only while getCurrentCaptionValid holds true. The included action bar receives the view
 * model's ActionBarViewModel. Dirty bits mark what changed: 0x1 the action bar binding, 0x2 the
 * caption-valid LiveData, 0x4 a new view model, and 0x8 full invalidation; executeBindings tests
 * them against masks for each update. Lifecycle owner, invalidation and pending-binding checks are
 * forwarded to the action bar, and every pass ends by running the action bar's pass.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.media.ali_short_video_plugin.BR;

import beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt;

public class CaptionEntryPanelBindingImpl extends CaptionEntryPanelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 6 binding slots. Slot 0, the root, includes panel_action_bar, whose binding
        // lands in slot 3.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"panel_action_bar"},
            new int[] {3},
            new int[] {com.media.ali_short_video_plugin.R.layout.panel_action_bar});
        // These views are found by id rather than by tag: trackLayout goes to slot 4 and
        // multiTrackContainer to slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.media.ali_short_video_plugin.R.id.trackLayout, 4);
        sViewsWithIds.put(com.media.ali_short_video_plugin.R.id.multiTrackContainer, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slots 1 and 2 are the tagged add text view and delete image view.
     */
    private final android.widget.TextView mboundView1;
    private final android.widget.ImageView mboundView2;
    // variables
    private com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl mViewModelOnDeleteCaptionClickAndroidViewViewOnClickListener;
    /**
     * Each listener is cached across passes and only re-pointed at the current view model.
     */
    private com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl1 mViewModelOnAddCaptionClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CaptionEntryPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CaptionEntryPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 is the action bar binding and 1 is the caption-valid LiveData.
        super(bindingComponent, root, 2
            , (com.media.ali_short_video_plugin.databinding.PanelActionBarBinding) bindings[3]
            , (beldetro.auivideoeditor.auivideotrack.track.MultiTrackContainer) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            );
        // Registers actionBar as a child binding so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask tested in executeBindings (0xe, 0xc, 0x8), so the
                // next pass applies every update.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so it also rebinds fully.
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
        // Pending work in the child counts as pending for this binding.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls in 0xe and 0xc but not 0x8: a new view model refreshes the listeners, the
            // action bar model and visibility, while the plus icon is left as it is.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the same owner for any LiveData it observes.
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.media.ali_short_video_plugin.databinding.PanelActionBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentCaptionValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.media.ali_short_video_plugin.databinding.PanelActionBarBinding ActionBar, int fieldId) {
        // 0x1 lies in none of the masks tested in executeBindings, so this change only reaches the
        // unconditional executeBindingsOn(actionBar) at the end of the pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentCaptionValid(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelCurrentCaptionValid, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets 0x2, which only the 0xe mask contains, so a change in validity
                    // recomputes the delete button's visibility and nothing else.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock keeps changes made during the pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelCurrentCaptionValidViewVISIBLEViewGONE = 0;
        beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel viewModel = mViewModel;
        com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl viewModelOnDeleteCaptionClickAndroidViewViewOnClickListener = null;
        beldetro.auiugsvbase.editor.common.panel.viewmodel.ActionBarViewModel viewModelActionBarViewModel = null;
        LiveData<java.lang.Boolean> viewModelCurrentCaptionValid = null;
        java.lang.Boolean viewModelCurrentCaptionValidGetValue = null;
        com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl1 viewModelOnAddCaptionClickAndroidViewViewOnClickListener = null;
        boolean viewModelCurrentCaptionValidGetValueBoolean = false;

        // 0xe is 0x2, 0x4 and 0x8 together: any of them recomputes the visibility value.
        if ((dirtyFlags & 0xeL) != 0) {


            // 0xc is 0x4 and 0x8 together, so the listeners and the action bar model are read only
            // for a new view model or a full invalidation.
            if ((dirtyFlags & 0xcL) != 0) {

                // With a null view model, both listeners and the action bar model stay null and
                // are bound as null below.
                if (viewModel != null) {
                    // read viewModel::onAddCaptionClick
                    viewModelOnAddCaptionClickAndroidViewViewOnClickListener = (((mViewModelOnAddCaptionClickAndroidViewViewOnClickListener == null) ? (mViewModelOnAddCaptionClickAndroidViewViewOnClickListener = new com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl1()) : mViewModelOnAddCaptionClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onDeleteCaptionClick
                    viewModelOnDeleteCaptionClickAndroidViewViewOnClickListener = (((mViewModelOnDeleteCaptionClickAndroidViewViewOnClickListener == null) ? (mViewModelOnDeleteCaptionClickAndroidViewViewOnClickListener = new com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl.OnClickListenerImpl()) : mViewModelOnDeleteCaptionClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.actionBarViewModel
                    viewModelActionBarViewModel = viewModel.getActionBarViewModel();
                }
            }

                if (viewModel != null) {
                    // read viewModel.getCurrentCaptionValid()
                    viewModelCurrentCaptionValid = viewModel.getCurrentCaptionValid();
                }
                // Runs even when viewModel is null; a null argument drops the observer on the
                // previously registered LiveData.
                updateLiveDataRegistration(1, viewModelCurrentCaptionValid);

                if (viewModelCurrentCaptionValid != null) {
                    // read viewModel.getCurrentCaptionValid().getValue()
                    viewModelCurrentCaptionValidGetValue = viewModelCurrentCaptionValid.getValue();
                }
                // safeUnbox turns a null Boolean into false. Example: a null or false value gives
                // GONE, and only true gives VISIBLE.
                viewModelCurrentCaptionValidGetValueBoolean = ViewDataBinding.safeUnbox(viewModelCurrentCaptionValidGetValue);
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelCurrentCaptionValidGetValueBoolean) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.getCurrentCaptionValid().getValue() ? android.view.View.VISIBLE : android.view.View.GONE
                viewModelCurrentCaptionValidViewVISIBLEViewGONE = ((viewModelCurrentCaptionValidGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The same 0xc condition covers the action bar model and both click handlers, since all
        // three come from the view model.
        if ((dirtyFlags & 0xcL) != 0) {

            this.actionBar.setViewModel(viewModelActionBarViewModel);
            CustomBindingAdapterKt.debouncedListener(this.mboundView1, viewModelOnAddCaptionClickAndroidViewViewOnClickListener);
            CustomBindingAdapterKt.debouncedListener(this.mboundView2, viewModelOnDeleteCaptionClickAndroidViewViewOnClickListener);
        }
        // Runs only on full invalidation because the icon and its size come from resources, not
        // from the view model.
        if ((dirtyFlags & 0x8L) != 0) {

            CustomBindingAdapterKt.setDrawableLeft(this.mboundView1, androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView1.getContext(), com.media.ali_short_video_plugin.R.drawable.ic_editor_plus), (float) mboundView1.getResources().getDimension(com.media.ali_short_video_plugin.R.dimen.ugsv_panel_bottom_bar_drawleft_size));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Applied whenever any bit in 0xe is set, using the value computed above.
            this.mboundView2.setVisibility(viewModelCurrentCaptionValidViewVISIBLEViewGONE);
        }
        // Runs on every pass whatever the flags, so the action bar applies its own pending changes
        // here.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel value;
        public OnClickListenerImpl setValue(beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because setValue(null) returns
            // null and such a listener is never installed.
            this.value.onDeleteCaptionClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel value;
        public OnClickListenerImpl1 setValue(beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // As with the delete listener, this is reached only through a listener that setValue
            // returned for a non-null view model.
            this.value.onAddCaptionClick(arg0); 
        }
    }
}
