/*
 * Binds the caption_edit_panel_tab layout: inflates it, finds its tv_title TextView under the
 * LinearLayout root, and wraps both in an immutable binding. Instances come only from bind, which
 * either returns a complete binding or throws when the title view is absent.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class CaptionEditPanelTabBinding implements ViewBinding { 

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    private CaptionEditPanelTabBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptionEditPanelTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static CaptionEditPanelTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params. Attaching
        // happens below only on request, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.caption_edit_panel_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CaptionEditPanelTabBinding bind(@NonNull View rootView) {
        // Breaks out to report the resource name of the missing view.
        int id;
        // The labeled block keeps the id of the view being looked up in id, so the code after the
        // block can name it.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new CaptionEditPanelTabBinding((LinearLayout) rootView, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins the fixed prefix with the full resource name, such as the
        // package-qualified tv_title id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
