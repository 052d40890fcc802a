/*
 * Connects the activity_template_preview_edit layout to typed view references. inflate builds the
 * view tree and hands it to bind, which looks up each required child by id and only then calls the
 * private constructor. Every field is set once there, so a caller gets either a binding with every
 * view or no binding at all. The ConstraintLayout root also fills the root field, so root and
 * getRoot() return the same object.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

/**
 * Instances come only from bind, because the constructor is private, and each field holds a view
 * found under the same root.
 */
public final class ActivityTemplatePreviewEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final RecyclerView listThumb;

  /**
   * This field is not looked up by id: bind fills it with the cast root view, so it is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final TextView tvDone;

  private ActivityTemplatePreviewEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView back, @NonNull FrameLayout bottomContainer, @NonNull ImageButton btnDone,
      @NonNull Guideline guideLine, @NonNull RecyclerView listThumb,
      @NonNull ConstraintLayout root, @NonNull FrameLayout surfaceContainer,
      @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.back = back;
    this.bottomContainer = bottomContainer;
    this.btnDone = btnDone;
    this.guideLine = guideLine;
    this.listThumb = listThumb;
    this.root = root;
    this.surfaceContainer = surfaceContainer;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplatePreviewEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and parent only supplies layout parameters; when
   * attachToParent is true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static ActivityTemplatePreviewEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_template_preview_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplatePreviewEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding that view's
    // id. For example, if bottom_container is absent, back has already been found, id is left as
    // R.id.bottom_container and the later views are never searched.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_done;
      ImageButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.list_thumb;
      RecyclerView listThumb = ViewBindings.findChildViewById(rootView, id);
      if (listThumb == null) {
        break missingId;
      }

      // This is a cast rather than a lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException before the remaining lookups.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.surface_container;
      FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      return new ActivityTemplatePreviewEditBinding((ConstraintLayout) rootView, back,
          bottomContainer, btnDone, guideLine, listThumb, root, surfaceContainer, tvDone);
    }
    // Reached only after a break; getResourceName turns the recorded id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
