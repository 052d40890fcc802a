/*
 * Keeps one caption resource item view in step with a CaptionResourceItemViewModel. The root
 * background follows the checked LiveData, the image follows the resource LiveData, and clicks on
 * the root go to the model. Setting the model, a LiveData change or invalidateAll each ORs a bit
 * into mDirtyFlags under the binding's lock and requests a rebind. executeBindings later takes a
 * snapshot of those bits, clears them, and redoes only the groups the bits reach. Bit 0x1 is
 * checked, 0x2 is resource, 0x4 is the model itself and 0x8 is a full refresh.
 */
package com.media.ali_short_video_plugin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;

public class CaptionEditPanelResourceItemBindingImpl extends CaptionEditPanelResourceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is needed. mapBindings fills both slots without one.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // listeners
    @Nullable
    private OnClickListenerImpl viewModelClickListener;

    public CaptionEditPanelResourceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root FrameLayout and index 1 is the ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CaptionEditPanelResourceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 is the checked LiveData and id 1 is the resource LiveData, which
        // match the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the lookup tags that mapBindings left on both views.
        this.imageView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the item shows its default unchecked state before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x8. Each mask in executeBindings contains 0x8, so every
                // group runs again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts as all ones, so a binding counts as pending until the first
            // executeBindings run clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id leaves the binding unchanged and returns
        // false, so the caller can tell it was ignored.
        if (BR.viewModel == variableId) {
            setViewModel((beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in all three masks (0xd, 0xe, 0xc), so a new model rebinds the background,
            // the image and the click listener together.
            mDirtyFlags |= 0x4L;
        }
        // Notifies anyone observing this binding as an Observable that the viewModel property
        // changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passed to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelResource((androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChecked(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelChecked, int fieldId) {
        // LiveData changes arrive with BR._all as the fieldId. Returning true makes the base class
        // request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Example: a checked change sets 0x1. 0x1 & 0xd is nonzero, but 0x1 & 0xe and
                    // 0x1 & 0xc are both 0, so only the background is recomputed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResource(androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource> ViewModelResource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Example: a resource change sets 0x2, which only the 0xe mask matches, so
                    // only the image is recomputed.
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
            // Takes the snapshot and clears it under the lock, so a change that arrives during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelResourceCover = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelChecked = null;
        int viewModelResourceCoverResId = 0;
        beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource viewModelResourceValue = null;
        androidx.lifecycle.MutableLiveData<beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource> viewModelResource = null;
        boolean viewModelCheckedGetValue = false;
        // Reads the model once so the whole pass works against a single model.
        beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClick = null;
        android.graphics.drawable.Drawable viewModelCheckedBackground = null;

        // 0xf covers every input bit. If none is set, nothing is read or written.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is checked, model and full refresh combined.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.checked
                        viewModelChecked = viewModel.getChecked();
                    }
                    // Points local field 0 at the current checked LiveData and drops the observer
                    // on any earlier one. With null, it only unregisters. LiveData updates reach
                    // this binding only after a lifecycle owner has been set on it.
                    updateLiveDataRegistration(0, viewModelChecked);


                    // safeUnbox turns a null Boolean into false. So a missing model, a missing
                    // LiveData or a null value all lead to the unchecked background.
                    if (viewModelChecked != null) {
                        // read viewModel.checked.getValue()
                        viewModelCheckedGetValue = ViewDataBinding.safeUnbox(viewModelChecked.getValue());
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelCheckedGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.checked.getValue() ? @drawable/edit_resource_item_checked : @drawable/edit_resource_item_unchecked
                    viewModelCheckedBackground = ((viewModelCheckedGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(rootLayout.getContext(), R.drawable.edit_resource_item_checked)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(rootLayout.getContext(), R.drawable.edit_resource_item_unchecked)));
            }
            // 0xe is resource, model and full refresh combined.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.resource
                        viewModelResource = viewModel.getResource();
                    }
                    // The same registration step for local field 1, the resource LiveData.
                    updateLiveDataRegistration(1, viewModelResource);


                    if (viewModelResource != null) {
                        // read viewModel.resource.getValue()
                        viewModelResourceValue = viewModelResource.getValue();
                    }


                    // With no resource value, the cover stays null and the resource id stays 0.
                    if (viewModelResourceValue != null) {
                        // read viewModel.resource.getValue().cover
                        viewModelResourceCover = viewModelResourceValue.getCover();
                        // read viewModel.resource.getValue().getCoverResId
                        viewModelResourceCoverResId = viewModelResourceValue.getCoverResId();
                    }
            }
            // 0xc is model and full refresh combined, because the listener depends only on which
            // model is set.
            if ((dirtyFlags & 0xcL) != 0) {



                    // Creates the listener object once and points it at each new model. With no
                    // model, viewModelOnClick stays null, and that null goes to debouncedListener
                    // below.
                    if (viewModel != null) {
                        // read (viewModel)::onClick
                        viewModelOnClick = (((viewModelClickListener == null) ? (viewModelClickListener = new OnClickListenerImpl()) : viewModelClickListener).setValue(viewModel));
                    }
            }
        }
        // Every view write comes after all the reads, and each write is guarded by the same mask
        // as its read group.
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the cover string, the same placeholder drawable for both drawable parameters,
            // and the cover resource id, which is 0 when there is no resource.
            beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt.bindImageFromUrl(this.imageView, viewModelResourceCover, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.caption_shape_place_holder_r2), androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), R.drawable.caption_shape_place_holder_r2), viewModelResourceCoverResId, null);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The listener goes on the root FrameLayout, so a click anywhere on the item reaches
            // the model.
            beldetro.auiugsvbase.editor.common.util.bindingadapter.CustomBindingAdapterKt.debouncedListener(this.rootLayout, viewModelOnClick)
            ;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Applied to the root, so the checked state changes the background of the whole item.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, viewModelCheckedBackground);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The model that clicks are forwarded to. setValue replaces it on each model rebind, so no
         * new listener is allocated.
         */
        private beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel value;
        public OnClickListenerImpl setValue(beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller attach no listener at all.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // A listener is only handed out after setValue has received a non-null model, so value
            // is set whenever this runs.
            this.value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checked
        flag 1 (0x2L): viewModel.resource
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.checked.getValue() is false
        flag 5 (0x20L): viewModel.checked.getValue() is true
    flag mapping end*/
}
