/*
 * Binds one sticker resource item to a StickerResourceItemViewModel. The item's background
 * reflects the view model's checked LiveData, its image comes from the resource LiveData's cover
 * URL or resource id, and a click forwards to the view model's onClick. Each LiveData is observed
 * in its own local slot. A change there goes through onFieldChange and sets a dirty bit, then
 * executeBindings recomputes only the expressions whose mask intersects the snapshot of the bits.
 * Reading values and applying them to views are split into two phases.
 */
package com.media.ali_short_video_plugin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;

public class StickerEditPanelResourceItemBindingImpl extends StickerEditPanelResourceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All views are located through binding tags, so no id-only map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @Nullable
    private OnClickListenerImpl onClickListener;

    public StickerEditPanelResourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private StickerEditPanelResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: slot 0 holds the checked LiveData and slot 1 the resource
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is invalidate all, and it falls inside every mask used in
                // executeBindings.
                mDirtyFlags = 0x8L;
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
            setViewModel((beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 marks a new view model, which forces both LiveData reads, the background,
            // the image and the listener to be recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot numbers passed to updateLiveDataRegistration: 0 for
        // checked and 1 for resource.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelResource((androidx.lifecycle.MutableLiveData<beldetro.auiugsvbase.editor.sticker.model.StickerResource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelChecked, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty. Other field ids return false
        // and request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResource(androidx.lifecycle.MutableLiveData<beldetro.auiugsvbase.editor.sticker.model.StickerResource> ViewModelResource, int fieldId) {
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
        long dirtyFlags = 0;
        // Flags are copied and zeroed atomically, so bits set by LiveData callbacks during this
        // pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelChecked = null;
        android.graphics.drawable.Drawable backgroundDrawable = null;
        beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<beldetro.auiugsvbase.editor.sticker.model.StickerResource> viewModelResource = null;
        int coverResId = 0;
        java.lang.String cover = null;
        boolean checked = false;
        beldetro.auiugsvbase.editor.sticker.model.StickerResource viewModelResourceGetValue = null;
        android.view.View.OnClickListener viewModelOnClickListener = null;

        // Mask 0xf covers the four input bits. Later bits 0x10 and 0x20 are only set locally
        // inside this pass.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd combines checked (0x1), viewModel (0x4) and invalidate (0x8). For example,
            // if only checked fired, then dirtyFlags is 0x1: the background is refreshed here,
            // while 0x1 & 0xe and 0x1 & 0xc are both 0, so the image and the listener are left
            // alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checked
                        viewModelChecked = viewModel.getChecked();
                    }
                    // Registering replaces whatever LiveData slot 0 observed before, and passing
                    // null drops the observation when there is no view model.
                    updateLiveDataRegistration(0, viewModelChecked);
                    if (viewModelChecked != null) {
                        // read viewModel.checked.getValue()
                        checked = androidx.databinding.ViewDataBinding.safeUnbox(viewModelChecked.getValue());
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(checked) {
                            // Records the taken branch in the local snapshot as bit 0x20 for true
                            // or 0x10 for false.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // background follows the checked state
                    backgroundDrawable = ((checked) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(rootLayout.getContext(), R.drawable.edit_resource_item_checked)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(rootLayout.getContext(), R.drawable.edit_resource_item_unchecked)));
            }
            // Mask 0xe combines resource (0x2), viewModel (0x4) and invalidate (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resource
                        viewModelResource = viewModel.getResource();
                    }
                    updateLiveDataRegistration(1, viewModelResource);


                    if (viewModelResource != null) {
                        // read viewModel.resource.getValue()
                        viewModelResourceGetValue = viewModelResource.getValue();
                    }


                    // With no resource value, cover stays null and coverResId stays 0, and those
                    // defaults are still passed to the image adapter.
                    if (viewModelResourceGetValue != null) {
                        // read viewModel.resource.getValue().getCoverResId()
                        coverResId = viewModelResourceGetValue.getCoverResId();
                        // read viewModel.resource.getValue().getCover()
                        cover = viewModelResourceGetValue.getCover();
                    }
            }
            // Mask 0xc omits both LiveData bits because the listener depends only on the view
            // model object.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onClick
                        viewModelOnClickListener = (((onClickListener == null) ? (onClickListener = new OnClickListenerImpl()) : onClickListener).setValue(viewModel));
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the cover string and the fallback resource id to the project's image adapter.
            // The three null arguments fill its other parameters.
            beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt.bindImageFromUrl(this.imageView, cover, null, null, coverResId, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.rootLayout, viewModelOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // backgroundDrawable is always one of the two item drawables when this branch runs,
            // because the same 0xd mask computed it.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, backgroundDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel value;
        public OnClickListenerImpl setValue(beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel value) {
            this.value = value;
            // A null target yields a null listener, so the adapter gets nothing to call instead of
            // a listener that would fail in onClick.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checked
        flag 1 (0x2L): viewModel.resource
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): viewModel.checked.getValue() is false
        flag 5 (0x20L): viewModel.checked.getValue() is true
    flag mapping end*/
}
