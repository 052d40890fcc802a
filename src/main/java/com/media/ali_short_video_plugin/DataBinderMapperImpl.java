/*
 * Resolves a layout resource id or a root view tag to the binding class of one of eleven layouts,
 * using two parallel arrays whose positions must agree with each other and with the cases of the
 * switch in getDataBinder. Before it builds a binding, it checks that the view carries the tag its
 * layout's root gets. It names the base adapters mapper as a dependency, so data binding consults
 * that mapper as well.
 */
package com.media.ali_short_video_plugin;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.media.ali_short_video_plugin.databinding.CaptionEditPanelFlowerBindingImpl;
import com.media.ali_short_video_plugin.databinding.CaptionEditPanelResourceItemBindingImpl;
import com.media.ali_short_video_plugin.databinding.CaptionEditPanelResourceItemWithNameBindingImpl;
import com.media.ali_short_video_plugin.databinding.CaptionEditPanelStyleFontStyleTemplateItemBindingImpl;
import com.media.ali_short_video_plugin.databinding.CaptionEntryPanelBindingImpl;
import com.media.ali_short_video_plugin.databinding.PanelActionBarBindingImpl;
import com.media.ali_short_video_plugin.databinding.StickerEditPanelBindingImpl;
import com.media.ali_short_video_plugin.databinding.StickerEditPanelResourceItemBindingImpl;
import com.media.ali_short_video_plugin.databinding.StickerEntryPanelBindingImpl;
import com.media.ali_short_video_plugin.databinding.UgsvEditorClipVolumePanelBindingImpl;
import com.media.ali_short_video_plugin.databinding.UgsvEditorEffectEntryPanelBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this module's data-binding layouts to their binding classes. A layout's root carries the tag
 * "layout/NAME_0"; a view with another tag was not inflated from that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Position i here names the layout whose resource id sits at position i of LAYOUT_IDS; adding a
   * layout means putting it at the same index in both arrays and giving it a matching case below.
   */
  private static final String[] LAYOUTS = {
      "caption_edit_panel_flower", "caption_edit_panel_resource_item",
      "caption_edit_panel_resource_item_with_name", "caption_edit_panel_style_font_style_template_item",
      "caption_entry_panel", "panel_action_bar", "sticker_edit_panel",
      "sticker_edit_panel_resource_item", "sticker_entry_panel", "ugsv_editor_clip_volume_panel",
      "ugsv_editor_effect_entry_panel"};

  private static final int[] LAYOUT_IDS = {
      R.layout.caption_edit_panel_flower, R.layout.caption_edit_panel_resource_item,
      R.layout.caption_edit_panel_resource_item_with_name, R.layout.caption_edit_panel_style_font_style_template_item,
      R.layout.caption_entry_panel, R.layout.panel_action_bar, R.layout.sticker_edit_panel,
      R.layout.sticker_edit_panel_resource_item, R.layout.sticker_entry_panel, R.layout.ugsv_editor_clip_volume_panel,
      R.layout.ugsv_editor_effect_entry_panel};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in LAYOUT_IDS gives null rather than an error, which tells the caller this
    // mapper does not own the layout.
    int index = indexOf(layoutId);
    if (index < 0) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Example: for R.layout.panel_action_bar the index is 5, so the view must carry the tag
    // layout/panel_action_bar_0; any other tag throws before a binding is built.
    if (!("layout/" + LAYOUTS[index] + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + LAYOUTS[index] + " is invalid. Received: " + tag);
    }
    switch (index) {
      case 0: return new CaptionEditPanelFlowerBindingImpl(component, view);
      case 1: return new CaptionEditPanelResourceItemBindingImpl(component, view);
      case 2: return new CaptionEditPanelResourceItemWithNameBindingImpl(component, view);
      case 3: return new CaptionEditPanelStyleFontStyleTemplateItemBindingImpl(component, view);
      case 4: return new CaptionEntryPanelBindingImpl(component, view);
      case 5: return new PanelActionBarBindingImpl(component, view);
      case 6: return new StickerEditPanelBindingImpl(component, view);
      case 7: return new StickerEditPanelResourceItemBindingImpl(component, view);
      case 8: return new StickerEntryPanelBindingImpl(component, view);
      case 9: return new UgsvEditorClipVolumePanelBindingImpl(component, view);
      // Index 10, the last entry, falls to default, so a layout appended after it needs its own
      // case, with the default moved to the new last entry.
      default: return new UgsvEditorEffectEntryPanelBindingImpl(component, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // none of these layouts has a <merge> root
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag != null) {
      for (int i = 0; i < LAYOUTS.length; i++) {
        // The tag is rebuilt for each entry and compared exactly; a null or unmatched tag gives 0,
        // which is never a valid resource id.
        if (tag.equals("layout/" + LAYOUTS[i] + "_0")) {
          return LAYOUT_IDS[i];
        }
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.viewModel: return "viewModel";
      default: return null;
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    // Returning the base adapters mapper makes data binding consult it alongside this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Linear search over the eleven ids; returns -1 when the id is absent.
   */
  private static int indexOf(int layoutId) {
    for (int i = 0; i < LAYOUT_IDS.length; i++) {
      if (LAYOUT_IDS[i] == layoutId) {
        return i;
      }
    }
    return -1;
  }
}
