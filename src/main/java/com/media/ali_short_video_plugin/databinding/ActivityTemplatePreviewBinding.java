/*
 * Binds the template preview layout under a ConstraintLayout root: title, duration, assets and
 * custom-template labels, a play indicator image, a FrameLayout container and the Aliyun SDK's
 * AliyunAETemplatePlayView. inflate creates the tree, and bind resolves the seven children by id
 * in a fixed order. bind constructs the holder only when all of them are found, and otherwise
 * throws, naming the first failure.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aliyun.svideosdk.template.view.AliyunAETemplatePlayView;
import com.media.ali_short_video_plugin.R;

public final class ActivityTemplatePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView assets;

  @NonNull
  public final TextView customTemplate;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView playIndicator;

  @NonNull
  public final FrameLayout playviewContainer;

  /**
   * The SDK play view is exposed directly; this holder only locates it and does not configure it.
   */
  @NonNull
  public final AliyunAETemplatePlayView preview;

  @NonNull
  public final TextView title;

  private ActivityTemplatePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView assets, @NonNull TextView customTemplate, @NonNull TextView duration,
      @NonNull ImageView playIndicator, @NonNull FrameLayout playviewContainer,
      @NonNull AliyunAETemplatePlayView preview, @NonNull TextView title) {
    this.rootView = rootView;
    this.assets = assets;
    this.customTemplate = customTemplate;
    this.duration = duration;
    this.playIndicator = playIndicator;
    this.playviewContainer = playviewContainer;
    this.preview = preview;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout attributes from XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params for the root; it must be non-null if
    // attachToParent is true, since the root is added to it below.
    View root = inflater.inflate(R.layout.activity_template_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplatePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.assets;
      TextView assets = ViewBindings.findChildViewById(rootView, id);
      if (assets == null) {
        break missingId;
      }

      id = R.id.custom_template;
      TextView customTemplate = ViewBindings.findChildViewById(rootView, id);
      if (customTemplate == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.play_indicator;
      ImageView playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      id = R.id.playview_container;
      FrameLayout playviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playviewContainer == null) {
        break missingId;
      }

      id = R.id.preview;
      // A view with this id that is not an AliyunAETemplatePlayView fails this assignment with
      // ClassCastException instead of reaching the null check.
      AliyunAETemplatePlayView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityTemplatePreviewBinding((ConstraintLayout) rootView, assets, customTemplate,
          duration, playIndicator, playviewContainer, preview, title);
    }
    // Only the first id missing in the order checked above is reported, so a layout that lacks
    // several views names just the earliest one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
