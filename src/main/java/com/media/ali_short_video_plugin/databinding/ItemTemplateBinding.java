/*
 * Binds the item_template layout, a CardView holding an ImageView cover and two TextViews,
 * template_description and template_name. inflate creates the card from the layout and passes it
 * to bind. bind looks up cover, template_description and template_name in that order and throws at
 * the first missing id, so a returned binding has all three views.
 */
package com.media.ali_short_video_plugin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.ali_short_video_plugin.R;

public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView templateDescription;

  @NonNull
  public final TextView templateName;

  private ItemTemplateBinding(@NonNull CardView rootView, @NonNull ImageView cover,
      @NonNull TextView templateDescription, @NonNull TextView templateName) {
    this.rootView = rootView;
    this.cover = cover;
    this.templateDescription = templateDescription;
    this.templateName = templateName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachToParent alone decides attachment; a true flag needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // id keeps the first view that could not be found, for the error message.
    int id;
    // If cover and template_description are found but template_name is not, id ends as
    // R.id.template_name and the thrown message names that id.
    missingId: {
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.template_description;
      TextView templateDescription = ViewBindings.findChildViewById(rootView, id);
      if (templateDescription == null) {
        break missingId;
      }

      id = R.id.template_name;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
        break missingId;
      }

      // The root is cast to CardView without a check, so calling bind on a non-CardView root fails
      // with ClassCastException.
      return new ItemTemplateBinding((CardView) rootView, cover, templateDescription, templateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
