/*
 * Binds the views of layout activity_matisse to typed fields. inflate creates the layout and hands
 * its root to bind, which finds twelve child views by ID in a fixed order and throws on the first
 * one missing. bind stores the top RelativeLayout itself as both rootView and root. Four fields
 * carry no @NonNull mark, yet bind rejects null for them as for the rest, so every field of a
 * returned binding is set.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.media.ali_short_video_plugin.R;

import beldetro.auifoundation.avbaseui.avbaseui.widget.AVActionBar;

public final class ActivityMatisseBinding implements ViewBinding {
    /**
     * Backs getRoot and holds the same object as the public root field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout avMatisseHasSelectLayout;

    @NonNull
    public final RelativeLayout avMatisseNoSelectLayout;

    @NonNull
    public final RecyclerView avMatisseSelectedRecyclerview;

    @NonNull
    public final TextView avMatisseTotalDuration;

    @NonNull
    public final FrameLayout bottomToolbar;

    
    public final TextView buttonApply;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout emptyView;

    
    public final TextView emptyViewContent;

    /**
     * The layout's top view itself, not a child found by ID, so bind checks no ID for it.
     */
    @NonNull
    public final RelativeLayout root;

    
    public final TextView selectedAlbum;

    
    /**
     * The view with ID tab_layout must be a TabLayout or a subclass, or the typed assignment in
     * bind throws ClassCastException; toolbar likewise needs AVActionBar.
     */
    public final TabLayout tabLayout;

    @NonNull
    public final AVActionBar toolbar;

    /**
     * Private so that bind is its only caller; the references are stored unchecked because bind
     * has already tested them.
     */
    private ActivityMatisseBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout avMatisseHasSelectLayout,
            @NonNull RelativeLayout avMatisseNoSelectLayout,
            @NonNull RecyclerView avMatisseSelectedRecyclerview,
            @NonNull TextView avMatisseTotalDuration, @NonNull FrameLayout bottomToolbar,
             TextView buttonApply, @NonNull FrameLayout container,
            @NonNull FrameLayout emptyView,  TextView emptyViewContent,
            @NonNull RelativeLayout root,  TextView selectedAlbum,
             TabLayout tabLayout, @NonNull AVActionBar toolbar) {
        this.rootView = rootView;
        this.avMatisseHasSelectLayout = avMatisseHasSelectLayout;
        this.avMatisseNoSelectLayout = avMatisseNoSelectLayout;
        this.avMatisseSelectedRecyclerview = avMatisseSelectedRecyclerview;
        this.avMatisseTotalDuration = avMatisseTotalDuration;
        this.bottomToolbar = bottomToolbar;
        this.buttonApply = buttonApply;
        this.container = container;
        this.emptyView = emptyView;
        this.emptyViewContent = emptyViewContent;
        this.root = root;
        this.selectedAlbum = selectedAlbum;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout parameters are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMatisseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here and the view is added by hand, so bind receives the layout's
        // root rather than the parent; attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_matisse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMatisseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step sets id before searching, so a break leaves the missing view's ID in id for
        // the message after the block.
        missingId: {
            id = R.id.av_matisse_has_select_layout;
            RelativeLayout avMatisseHasSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (avMatisseHasSelectLayout == null) {
                break missingId;
            }

            id = R.id.av_matisse_no_select_layout;
            RelativeLayout avMatisseNoSelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (avMatisseNoSelectLayout == null) {
                break missingId;
            }

            id = R.id.av_matisse_selected_recyclerview;
            RecyclerView avMatisseSelectedRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (avMatisseSelectedRecyclerview == null) {
                break missingId;
            }

            id = R.id.av_matisse_total_duration;
            TextView avMatisseTotalDuration = ViewBindings.findChildViewById(rootView, id);
            if (avMatisseTotalDuration == null) {
                break missingId;
            }

            id = R.id.bottom_toolbar;
            FrameLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.button_apply;
            // Required here, although the field has no @NonNull mark.
            TextView buttonApply = ViewBindings.findChildViewById(rootView, id);
            if (buttonApply == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.empty_view;
            FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.empty_view_content;
            TextView emptyViewContent = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewContent == null) {
                break missingId;
            }

            // Cast rather than searched for, since it is the top view; a root that is not a
            // RelativeLayout throws ClassCastException here, before the remaining lookups run.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.selected_album;
            TextView selectedAlbum = ViewBindings.findChildViewById(rootView, id);
            if (selectedAlbum == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // Last lookup; reaching the return means all twelve were found.
            id = R.id.toolbar;
            AVActionBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView is passed twice, once as rootView and once as root.
            return new ActivityMatisseBinding((RelativeLayout) rootView, avMatisseHasSelectLayout,
                    avMatisseNoSelectLayout, avMatisseSelectedRecyclerview, avMatisseTotalDuration,
                    bottomToolbar, buttonApply, container, emptyView, emptyViewContent, root,
                    selectedAlbum, tabLayout, toolbar);
        }
        // Example: if the layout had no tab_layout view, the block breaks at that step, and the
        // message names the tab_layout ID by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never get a binding with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
