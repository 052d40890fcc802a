/*
 * Binds a CaptionResourceItemViewModel to the template item: the image view shows the cover of the
 * view model's resource LiveData, and the root FrameLayout passes debounced clicks to the view
 * model's onClick. Each change is recorded as a bit in mDirtyFlags: 0x1 when the observed resource
 * LiveData changes, 0x2 when a new view model is set, and 0x4 for full invalidation. requestRebind
 * later runs executeBindings, which takes and clears the bits under the lock and applies only the
 * updates those bits select. The constructor ends with invalidateAll, so the first pass binds
 * every view.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.ali_short_video_plugin.BR;

import beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt;

public class CaptionEditPanelStyleFontStyleTemplateItemBindingImpl extends CaptionEditPanelStyleFontStyleTemplateItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Neither table is used: there are no included layouts, and both views are found through
        // their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    // variables
    private com.media.ali_short_video_plugin.databinding.CaptionEditPanelStyleFontStyleTemplateItemBindingImpl.OnClickListenerImpl mViewModelOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    public CaptionEditPanelStyleFontStyleTemplateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views from the tagged layout: index 0 is the root FrameLayout and
        // index 1 the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CaptionEditPanelStyleFontStyleTemplateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot; slot 0 is the resource LiveData registered in executeBindings.
        super(bindingComponent, root, 1
            , (beldetro.auiugsvbase.editor.common.widget.RoundedRectangleImageView) bindings[1]
            );
        // The tags were only needed to locate the views, so they are cleared here.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR. 0x4 lies inside both the 0x7 and 0x6 masks, so the
                // next pass rebinds the image and the click listener.
                mDirtyFlags = 0x4L;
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
        // Only BR.viewModel is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            setViewModel((beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 also falls in both masks, so a new view model refreshes both the cover and the
            // listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered field, so every other slot id reports no change.
                return onChangeViewModelResource((androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelResource(androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource> ViewModelResource, int fieldId) {
        // Only a whole-value change (BR._all) marks the cover dirty. The true result tells the
        // base class the binding needs a rebind.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means changes that arrive during this pass
            // set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelResourceCover = null;
        int viewModelResourceCoverResId = 0;
        beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource> viewModelResource = null;
        com.media.ali_short_video_plugin.databinding.CaptionEditPanelStyleFontStyleTemplateItemBindingImpl.OnClickListenerImpl viewModelOnClickAndroidViewViewOnClickListener = null;
        beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource viewModelResourceGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.resource
                    viewModelResource = viewModel.getResource();
                }
                // Runs even when viewModel is null; a null argument drops the observer on any
                // LiveData registered earlier, so an old resource stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelResource);


                if (viewModelResource != null) {
                    // read viewModel.resource.getValue()
                    viewModelResourceGetValue = viewModelResource.getValue();
                }


                // With no current resource value, the cover stays null and the resource id stays
                // 0, so the image adapter receives only the placeholders.
                if (viewModelResourceGetValue != null) {
                    // read viewModel.resource.getValue().getCoverResId()
                    viewModelResourceCoverResId = viewModelResourceGetValue.getCoverResId();
                    // read viewModel.resource.getValue().getCover()
                    viewModelResourceCover = viewModelResourceGetValue.getCover();
                }
            // Example: a resource-only change gives dirty 0x1. Then 0x1 & 0x7 is nonzero, so the
            // cover is rebound, but 0x1 & 0x6 is 0, so the listener is left as it was.
            if ((dirtyFlags & 0x6L) != 0) {

                    // A null view model leaves the listener null, and debouncedListener below
                    // receives null.
                    if (viewModel != null) {
                        // read viewModel::onClick
                        viewModelOnClickAndroidViewViewOnClickListener = (((mViewModelOnClickAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAndroidViewViewOnClickListener = new com.media.ali_short_video_plugin.databinding.CaptionEditPanelStyleFontStyleTemplateItemBindingImpl.OnClickListenerImpl()) : mViewModelOnClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The same rounded placeholder drawable is passed in both drawable positions, next to
            // the cover string and the cover resource id.
            CustomBindingAdapterKt.bindImageFromUrl(this.imageView, viewModelResourceCover, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), com.media.ali_short_video_plugin.R.drawable.caption_shape_place_holder_r4), androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), com.media.ali_short_video_plugin.R.drawable.caption_shape_place_holder_r4), (int) viewModelResourceCoverResId, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only for 0x2 or 0x4, because the listener depends on the view model and not on
            // the resource value.
            CustomBindingAdapterKt.debouncedListener(this.mboundView0, viewModelOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel value;
        public OnClickListenerImpl setValue(beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel value) {
            this.value = value;
            // Returning null for a null view model means executeBindings hands the view no
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here whenever the listener came from executeBindings, because
            // setValue(null) returns null and that listener is never attached.
            this.value.onClick(arg0); 
        }
    }
}
