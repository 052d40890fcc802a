/*
 * Binds the template editing layout under a ConstraintLayout root: a back label, a done button and
 * a done label, two FrameLayout containers, a Guideline and a RecyclerView of thumbnails. inflate
 * creates the tree and passes it to bind. bind resolves the seven child ids in order and then
 * either constructs the holder or throws with the first missing id. The root appears twice, as the
 * private rootView behind getRoot and as the public field root.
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

public final class ActivityTemplateEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageButton btnDone;

  @NonNull
  public final FrameLayout editViewContainer;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final RecyclerView listThumb;

  /**
   * Same object as rootView; it is taken directly from the view passed to bind rather than
   * searched for.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDone;

  private ActivityTemplateEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView back, @NonNull FrameLayout bottomContainer, @NonNull ImageButton btnDone,
      @NonNull FrameLayout editViewContainer, @NonNull Guideline guideLine,
      @NonNull RecyclerView listThumb, @NonNull ConstraintLayout root, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.back = back;
    this.bottomContainer = bottomContainer;
    this.btnDone = btnDone;
    this.editViewContainer = editViewContainer;
    this.guideLine = guideLine;
    this.listThumb = listThumb;
    this.root = root;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build the root's layout params, while
    // the attach below happens only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_template_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    int id;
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

      id = R.id.edit_view_container;
      FrameLayout editViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (editViewContainer == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // A Guideline is a View child of the ConstraintLayout, so it is located and required in the
      // same way as the other widgets.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.list_thumb;
      RecyclerView listThumb = ViewBindings.findChildViewById(rootView, id);
      if (listThumb == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, since findChildViewById checks only
      // descendants; a root that is not a ConstraintLayout throws ClassCastException before the
      // tv_done lookup runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; root and the first argument are the same
      // ConstraintLayout.
      return new ActivityTemplateEditBinding((ConstraintLayout) rootView, back, bottomContainer,
          btnDone, editViewContainer, guideLine, listThumb, root, tvDone);
    }
    // id still holds the value of the failing lookup, so the thrown message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
