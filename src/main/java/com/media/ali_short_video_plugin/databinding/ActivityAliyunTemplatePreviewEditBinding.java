/*
 * Binds the views of layout activity_aliyun_template_preview_edit to typed fields, so callers
 * reach them without lookups of their own. inflate creates the layout and hands its root to bind,
 * which finds nineteen child views by ID in a fixed order and throws on the first one missing. The
 * private constructor is called only from bind, so every field of a returned binding is non-null.
 * The layout's top view must be a FrameLayout, because bind casts it.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideosdk.template.view.AliyunAETemplatePlayView;
import com.media.ali_short_video_plugin.R;

/**
 * All fields are final, so a binding stays tied to the one view tree it was built from; a fresh
 * tree needs a new inflate or bind.
 */
public final class ActivityAliyunTemplatePreviewEditBinding implements ViewBinding {
    /**
     * The top view of the layout, returned by getRoot; it is not one of the children looked up by
     * ID.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public field holds the child whose ID is its name in snake case, for example
     * aliyunTemplateBtnPlay for aliyun_template_btn_play.
     */
    @NonNull
    public final ImageView aliyunTemplateBtnPlay;

    @NonNull
    public final SeekBar aliyunTemplatePlaySeekbar;

    @NonNull
    public final TextView aliyunTemplateTvDuration;

    @NonNull
    public final TextView aliyunTemplateTvTime;

    @NonNull
    public final ImageView back;

    /**
     * Typed only as View, so a view of any class with this ID fits; vFocus is the same.
     */
    @NonNull
    public final View bottomCover;

    @NonNull
    public final RelativeLayout editorToolbar;

    @NonNull
    public final FrameLayout layoutSurface;

    @NonNull
    public final LinearLayout musicOptPanel;

    @NonNull
    public final ImageView mute;

    @NonNull
    public final ImageView origin;

    @NonNull
    public final ImageView other;

    /**
     * A view with this ID of another class makes the typed assignment in bind throw
     * ClassCastException.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The element with ID surface_view must be this play-view class or a subclass, or the typed
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AliyunAETemplatePlayView surfaceView;

    @NonNull
    public final TextView tvEditorMusic;

    @NonNull
    public final TextView tvEditorText;

    @NonNull
    public final TextView tvEditorVideo;

    @NonNull
    public final TextView ugsvEditorToolbarNext;

    @NonNull
    public final View vFocus;

    /**
     * Stores the references without checks, since bind has already proved each one non-null.
     */
    private ActivityAliyunTemplatePreviewEditBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView aliyunTemplateBtnPlay, @NonNull SeekBar aliyunTemplatePlaySeekbar,
            @NonNull TextView aliyunTemplateTvDuration, @NonNull TextView aliyunTemplateTvTime,
            @NonNull ImageView back, @NonNull View bottomCover,
            @NonNull RelativeLayout editorToolbar, @NonNull FrameLayout layoutSurface,
            @NonNull LinearLayout musicOptPanel, @NonNull ImageView mute, @NonNull ImageView origin,
            @NonNull ImageView other, @NonNull RecyclerView recyclerView,
            @NonNull AliyunAETemplatePlayView surfaceView, @NonNull TextView tvEditorMusic,
            @NonNull TextView tvEditorText, @NonNull TextView tvEditorVideo,
            @NonNull TextView ugsvEditorToolbarNext, @NonNull View vFocus) {
        this.rootView = rootView;
        this.aliyunTemplateBtnPlay = aliyunTemplateBtnPlay;
        this.aliyunTemplatePlaySeekbar = aliyunTemplatePlaySeekbar;
        this.aliyunTemplateTvDuration = aliyunTemplateTvDuration;
        this.aliyunTemplateTvTime = aliyunTemplateTvTime;
        this.back = back;
        this.bottomCover = bottomCover;
        this.editorToolbar = editorToolbar;
        this.layoutSurface = layoutSurface;
        this.musicOptPanel = musicOptPanel;
        this.mute = mute;
        this.origin = origin;
        this.other = other;
        this.recyclerView = recyclerView;
        this.surfaceView = surfaceView;
        this.tvEditorMusic = tvEditorMusic;
        this.tvEditorText = tvEditorText;
        this.tvEditorVideo = tvEditorVideo;
        this.ugsvEditorToolbarNext = ugsvEditorToolbarNext;
        this.vFocus = vFocus;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout that was passed to bind.
        return rootView;
    }

    @NonNull
    public static ActivityAliyunTemplatePreviewEditBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAliyunTemplatePreviewEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, then adds the view by hand; attaching
        // inside inflate would return the parent, but bind needs the layout's own root.
        View root = inflater.inflate(R.layout.activity_aliyun_template_preview_edit, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAliyunTemplatePreviewEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step writes the ID to id before searching, so a break leaves id holding the ID of
        // the first missing view for the error after the block.
        missingId: {
            id = R.id.aliyun_template_btn_play;
            // findChildViewById returns null when no view has this ID; a found view is cast to the
            // declared type on assignment.
            ImageView aliyunTemplateBtnPlay = ViewBindings.findChildViewById(rootView, id);
            if (aliyunTemplateBtnPlay == null) {
                break missingId;
            }

            id = R.id.aliyun_template_play_seekbar;
            SeekBar aliyunTemplatePlaySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (aliyunTemplatePlaySeekbar == null) {
                break missingId;
            }

            id = R.id.aliyun_template_tv_duration;
            TextView aliyunTemplateTvDuration = ViewBindings.findChildViewById(rootView, id);
            if (aliyunTemplateTvDuration == null) {
                break missingId;
            }

            id = R.id.aliyun_template_tv_time;
            TextView aliyunTemplateTvTime = ViewBindings.findChildViewById(rootView, id);
            if (aliyunTemplateTvTime == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bottom_cover;
            View bottomCover = ViewBindings.findChildViewById(rootView, id);
            if (bottomCover == null) {
                break missingId;
            }

            id = R.id.editor_toolbar;
            RelativeLayout editorToolbar = ViewBindings.findChildViewById(rootView, id);
            if (editorToolbar == null) {
                break missingId;
            }

            // Lookups run in a fixed order, so when several views are missing, only the first one
            // in this order is reported.
            id = R.id.layout_surface;
            FrameLayout layoutSurface = ViewBindings.findChildViewById(rootView, id);
            if (layoutSurface == null) {
                break missingId;
            }

            id = R.id.music_opt_panel;
            LinearLayout musicOptPanel = ViewBindings.findChildViewById(rootView, id);
            if (musicOptPanel == null) {
                break missingId;
            }

            id = R.id.mute;
            ImageView mute = ViewBindings.findChildViewById(rootView, id);
            if (mute == null) {
                break missingId;
            }

            id = R.id.origin;
            ImageView origin = ViewBindings.findChildViewById(rootView, id);
            if (origin == null) {
                break missingId;
            }

            id = R.id.other;
            ImageView other = ViewBindings.findChildViewById(rootView, id);
            if (other == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.surface_view;
            AliyunAETemplatePlayView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv_editor_music;
            TextView tvEditorMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvEditorMusic == null) {
                break missingId;
            }

            id = R.id.tv_editor_text;
            TextView tvEditorText = ViewBindings.findChildViewById(rootView, id);
            if (tvEditorText == null) {
                break missingId;
            }

            id = R.id.tv_editor_video;
            TextView tvEditorVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvEditorVideo == null) {
                break missingId;
            }

            id = R.id.ugsv_editor_toolbar_next;
            TextView ugsvEditorToolbarNext = ViewBindings.findChildViewById(rootView, id);
            if (ugsvEditorToolbarNext == null) {
                break missingId;
            }

            // Last required view; reaching the return below means all nineteen were found.
            id = R.id.v_focus;
            View vFocus = ViewBindings.findChildViewById(rootView, id);
            if (vFocus == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top view is not a FrameLayout,
            // even when every child was found.
            return new ActivityAliyunTemplatePreviewEditBinding((FrameLayout) rootView,
                    aliyunTemplateBtnPlay, aliyunTemplatePlaySeekbar, aliyunTemplateTvDuration,
                    aliyunTemplateTvTime, back, bottomCover, editorToolbar, layoutSurface,
                    musicOptPanel, mute, origin, other, recyclerView, surfaceView, tvEditorMusic,
                    tvEditorText, tvEditorVideo, ugsvEditorToolbarNext, vFocus);
        }
        // Example: with no view of ID mute, the block breaks at that step, id holds R.id.mute, and
        // getResourceName gives its full name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never receive a binding with missing
        // views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
