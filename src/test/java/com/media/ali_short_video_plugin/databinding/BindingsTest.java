/*
 * Checks the generated bindings of this package under a Material theme. The first test finds every
 * *Binding class beside CaptionEntryPanelBinding, and for each plain view binding it inflates the
 * layout, binds again, and removes a view to check the error message. The second test joins
 * selected data bindings to real view models and a resumed lifecycle owner, then checks that model
 * values reach the views and that clicks and seek bar moves come back to the model.
 * bindingClasses, viewFields and method are the reflection helpers the first test uses.
 */
package com.media.ali_short_video_plugin.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewbinding.ViewBinding;
import beldetro.auiugsvbase.editor.common.panel.OnItemClickListener;
import beldetro.auiugsvbase.editor.sticker.model.StickerResource;
import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEditViewModel;
import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerEntryViewModel;
import beldetro.auiugsvbase.editor.sticker.viewmodel.StickerResourceItemViewModel;
import beldetro.auiugsvbase.editor.effect.VideoEffectEntryViewModel;
import beldetro.auivideoeditor.auieditorcaption.caption.model.CaptionResource;
import beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionEntryViewModel;
import beldetro.auivideoeditor.auieditorcaption.caption.viewmodel.CaptionResourceItemViewModel;
import beldetro.auivideoeditor.auieditorclip.clip.volume.VolumePanelViewModel;
import com.media.ali_short_video_plugin.BR;
import com.media.ali_short_video_plugin.R;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  /**
   * Material widgets in these layouts need a MaterialComponents theme when they are inflated.
   */
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
      com.google.android.material.R.style.Theme_MaterialComponents_Light);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  /** Every view binding of the package: inflate finds each view, bind finds the same, bind on a
   *  layout without them names the missing id. */
  @Test
  public void viewBindingsInflateAndBindTheirLayouts() throws Exception {
    // Counts the view bindings that were actually checked; the final count of 48 fails if a class
    // stops being found or becomes a data binding.
    int checked = 0;
    for (Class<?> c : bindingClasses()) {
      // ViewDataBinding also implements ViewBinding, so data bindings have to be excluded
      // explicitly.
      if (!ViewBinding.class.isAssignableFrom(c) || ViewDataBinding.class.isAssignableFrom(c)) {
        continue;
      }
      checked++;
      FrameLayout parent = new FrameLayout(context);
      // Only merge-root bindings have a two-argument inflate; method returns null otherwise, and
      // the three-argument path is taken.
      Method mergeInflate = method(c, "inflate", LayoutInflater.class, ViewGroup.class);
      ViewBinding binding;
      if (mergeInflate != null) {
        // merge-style: the layout's views go into parent, which is the root
        binding = (ViewBinding) mergeInflate.invoke(null, inflater, parent);
        assertSame(c.getName(), parent, binding.getRoot());
      } else {
        // attachToParent is true, so the inflated root becomes parent's first child.
        binding = (ViewBinding) c.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
            boolean.class).invoke(null, inflater, parent, true);
        assertSame(c.getName(), parent.getChildAt(0), binding.getRoot());
      }
      List<Field> views = viewFields(c);
      for (Field f : views) {
        assertNotNull(c.getName() + "." + f.getName(), f.get(binding));
      }
      // Binding the same root again must find the very same view instances.
      ViewBinding again = (ViewBinding) c.getMethod("bind", View.class).invoke(null, binding.getRoot());
      for (Field f : views) {
        assertSame(c.getName() + "." + f.getName(), f.get(binding), f.get(again));
      }
      // Picks the last view field that is not the root; for a binding with a root field and two
      // child fields, that is the second child.
      View child = null;
      for (Field f : views) {
        if (f.get(binding) != binding.getRoot()) {
          child = (View) f.get(binding);
        }
      }
      if (child != null) {
        // without one of its views the layout no longer binds, and the error names that view's id
        ((ViewGroup) child.getParent()).removeView(child);
        try {
          c.getMethod("bind", View.class).invoke(null, binding.getRoot());
          fail(c.getName() + " bound a layout without its views");
        } catch (InvocationTargetException e) {
          // Reflection wraps the failure, so the message is read from the cause. It must name the
          // removed view's full resource name.
          assertEquals(c.getName(), "Missing required view with ID: "
              + context.getResources().getResourceName(child.getId()), e.getCause().getMessage());
        }
      }
    }
    assertEquals(48, checked);
  }

  /** The data bindings: inflated through DataBindingUtil's mapper, the view model's values reach
   *  the views, and the views' clicks and seek bar moves reach the view model. */
  @Test
  public void dataBindingsPutTheViewModelIntoTheViews() {
    // LiveData delivers only to an active owner, so bindings under a resumed owner receive model
    // values.
    LifecycleOwner owner = resumedOwner();
    List<Object[]> clicks = new ArrayList<>();
    // Each click appends (view, id, object), so clicks are indexed 0 to 3 in the order they happen
    // below.
    OnItemClickListener listener = (view, id, obj) -> clicks.add(new Object[] {view, id, obj});

    // resource cells: cover from the bundled drawable, name, checked frame; a click checks the cell
    CaptionResource caption = new CaptionResource("Bold", null, R.drawable.ic_editor_plus);
    CaptionResourceItemViewModel captionItem = new CaptionResourceItemViewModel(3L, caption);
    captionItem.setOnItemClickListener(listener);
    CaptionEditPanelResourceItemWithNameBinding named =
        CaptionEditPanelResourceItemWithNameBinding.inflate(inflater, null, false);
    // Inflating through DataBindingUtil's mapper returns the generated Impl class.
    assertTrue(named instanceof CaptionEditPanelResourceItemWithNameBindingImpl);
    named.setLifecycleOwner(owner);
    named.setViewModel(captionItem);
    named.executePendingBindings();
    // The name is shown in the root's second child.
    assertEquals("Bold", ((android.widget.TextView) ((ViewGroup) named.getRoot()).getChildAt(1)).getText().toString());
    assertEquals(R.drawable.ic_editor_plus, shadowOf(named.imageView.getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.edit_resource_item_unchecked, shadowOf(named.getRoot().getBackground()).getCreatedFromResId());
    // The click both switches the background to the checked frame and reports id 3 with the
    // caption object.
    named.getRoot().performClick();
    named.executePendingBindings();
    assertEquals(R.drawable.edit_resource_item_checked, shadowOf(named.getRoot().getBackground()).getCreatedFromResId());
    assertEquals(3L, clicks.get(0)[1]);
    assertSame(caption, clicks.get(0)[2]);

    CaptionEditPanelResourceItemBinding plain = CaptionEditPanelResourceItemBinding.inflate(inflater);
    // This one is bound through setVariable with BR.viewModel and has no lifecycle owner.
    plain.setVariable(BR.viewModel, new CaptionResourceItemViewModel(4L, new CaptionResource("x", "/no/such.png", 0)));
    plain.executePendingBindings();
    // an image path that gives no picture leaves the placeholder
    assertEquals(R.drawable.caption_shape_place_holder_r2, shadowOf(plain.imageView.getDrawable()).getCreatedFromResId());

    CaptionEditPanelStyleFontStyleTemplateItemBinding template =
        CaptionEditPanelStyleFontStyleTemplateItemBinding.inflate(inflater);
    // The same item model drives the template cell, which shows the same drawable.
    template.setViewModel(captionItem);
    template.executePendingBindings();
    assertEquals(R.drawable.ic_editor_plus, shadowOf(template.imageView.getDrawable()).getCreatedFromResId());

    StickerResource sticker = new StickerResource(null, R.drawable.caption_shape_place_holder_r4);
    StickerResourceItemViewModel stickerItem = new StickerResourceItemViewModel(7L, sticker);
    stickerItem.setOnItemClickListener(listener);
    StickerEditPanelResourceItemBinding stickerCell = StickerEditPanelResourceItemBinding.inflate(inflater);
    stickerCell.setLifecycleOwner(owner);
    stickerCell.setViewModel(stickerItem);
    stickerCell.executePendingBindings();
    assertEquals(R.drawable.caption_shape_place_holder_r4, shadowOf(stickerCell.imageView.getDrawable()).getCreatedFromResId());
    stickerCell.getRoot().performClick();
    stickerCell.executePendingBindings();
    assertEquals(R.drawable.edit_resource_item_checked, shadowOf(stickerCell.getRoot().getBackground()).getCreatedFromResId());
    // The sticker click is the second one recorded, carrying id 7.
    assertEquals(7L, clicks.get(1)[1]);

    // caption entry: the included action bar gets its model; delete shows only for a valid caption
    CaptionEntryViewModel entry = new CaptionEntryViewModel();
    entry.setOnItemClickListener(listener);
    CaptionEntryPanelBinding entryPanel = CaptionEntryPanelBinding.inflate(inflater);
    entryPanel.setLifecycleOwner(owner);
    entryPanel.setViewModel(entry);
    entryPanel.executePendingBindings();
    ViewGroup entryRoot = (ViewGroup) entryPanel.getRoot();
    // The panel's children are, in order, the included action bar, the add button and the delete
    // button.
    View add = entryRoot.getChildAt(1);
    View delete = entryRoot.getChildAt(2);
    assertSame(entry.getActionBarViewModel(), entryPanel.actionBar.getViewModel());
    assertSame(entryRoot.getChildAt(0), entryPanel.actionBar.getRoot());
    assertNotNull(entryPanel.multiTrackContainer);
    assertSame(entryPanel.trackLayout, entryPanel.multiTrackContainer.getParent());
    int plusSize = context.getResources().getDimensionPixelSize(R.dimen.ugsv_panel_bottom_bar_drawleft_size);
    // The add button's left compound drawable is sized to the panel dimension.
    assertEquals(plusSize, ((android.widget.TextView) add).getCompoundDrawables()[0].getBounds().width());
    assertEquals(View.GONE, delete.getVisibility());
    // The new value reaches the view only after executePendingBindings.
    entry.getCurrentCaptionValid().setValue(true);
    entryPanel.executePendingBindings();
    assertEquals(View.VISIBLE, delete.getVisibility());
    add.performClick();
    assertSame(add, clicks.get(2)[0]);

    // No lifecycle owner is set; the click still reaches the listener.
    StickerEditViewModel stickerEdit = new StickerEditViewModel();
    stickerEdit.setOnItemClickListener(listener);
    StickerEditPanelBinding stickerPanel = StickerEditPanelBinding.inflate(inflater);
    stickerPanel.setViewModel(stickerEdit);
    stickerPanel.executePendingBindings();
    assertNotNull(stickerPanel.stickerEditPanelPage);
    assertNotNull(stickerPanel.divider);
    stickerPanel.btnBack.performClick();
    // The back button's click is the fourth one recorded.
    assertSame(stickerPanel.btnBack, clicks.get(3)[0]);

    // volume: model -> seek bars and texts, and a moved seek bar -> model (two-way)
    VolumePanelViewModel volume = new VolumePanelViewModel();
    UgsvEditorClipVolumePanelBinding volumePanel = UgsvEditorClipVolumePanelBinding.inflate(inflater);
    volumePanel.setViewModel(volume);
    // Set after the model is attached. The music bar and its text follow it to 30, while the
    // origin text keeps the model's starting 100.
    volume.setMusicProgress(30);
    volumePanel.executePendingBindings();
    assertEquals(30, volumePanel.ugsvEditorMusicSeekbar.getProgress());
    assertEquals("30", volumePanel.ugsvMusicProgress.getText().toString());
    assertEquals("100", volumePanel.ugsvOriginProgress.getText().toString());
    assertSame(volume.getActionBarViewModel(), volumePanel.actionBar.getViewModel());
    SeekBar origin = volumePanel.ugsvEditorOriginSeekbar;
    // Moving the seek bar writes 45 back into the model, and the text follows once pending
    // bindings run.
    origin.setProgress(45);
    volumePanel.executePendingBindings();
    assertEquals(45, volume.getOriginProgress());
    assertEquals("45", volumePanel.ugsvOriginProgress.getText().toString());

    // panels whose model binds no value: the variable is taken, the parts are bound
    StickerEntryViewModel stickerEntry = new StickerEntryViewModel();
    StickerEntryPanelBinding stickerEntryPanel = StickerEntryPanelBinding.inflate(inflater);
    // setVariable returns true for the variable the layout declares and false for BR._all.
    assertTrue(stickerEntryPanel.setVariable(BR.viewModel, stickerEntry));
    assertFalse(stickerEntryPanel.setVariable(BR._all, stickerEntry));
    assertSame(stickerEntry, stickerEntryPanel.getViewModel());
    assertNotNull(stickerEntryPanel.actionBar);
    assertNotNull(stickerEntryPanel.multiTrackContainer);
    UgsvEditorEffectEntryPanelBinding effectPanel = UgsvEditorEffectEntryPanelBinding.inflate(inflater);
    effectPanel.setViewModel(new VideoEffectEntryViewModel());
    effectPanel.executePendingBindings();
    assertSame(effectPanel.trackLayout, effectPanel.multiTrackContainer.getParent());
    assertNotNull(CaptionEditPanelFlowerBinding.inflate(inflater).captionEditPanelFlowerPage);
  }

  /**
   * The owner has to hand out a registry that in turn needs the owner when it is built; array
   * cells let the lambda refer to a registry created after it.
   */
  private static LifecycleOwner resumedOwner() {
    LifecycleOwner[] self = new LifecycleOwner[1];
    LifecycleRegistry[] registry = new LifecycleRegistry[1];
    self[0] = () -> registry[0];
    registry[0] = new LifecycleRegistry(self[0]);
    registry[0].setCurrentState(Lifecycle.State.RESUMED);
    return self[0];
  }

  /**
   * Lists the class files in the folder holding CaptionEntryPanelBinding, so the classes must be
   * loaded from a directory.
   */
  private static List<Class<?>> bindingClasses() throws Exception {
    String pkg = BindingsTest.class.getPackage().getName();
    File dir = new File(CaptionEntryPanelBinding.class.getResource("CaptionEntryPanelBinding.class")
        .toURI()).getParentFile();
    List<Class<?>> result = new ArrayList<>();
    for (String name : dir.list()) {
      // A name such as "CaptionEntryPanelBindingImpl.class" does not end in "Binding.class" and is
      // skipped; cutting the six characters of ".class" gives the class name.
      if (name.endsWith("Binding.class")) {
        result.add(Class.forName(pkg + "." + name.substring(0, name.length() - 6)));
      }
    }
    return result;
  }

  /**
   * getFields returns public fields, inherited ones included; static fields are dropped, leaving
   * the binding's view references.
   */
  private static List<Field> viewFields(Class<?> c) {
    List<Field> result = new ArrayList<>();
    for (Field f : c.getFields()) {
      if (!Modifier.isStatic(f.getModifiers()) && View.class.isAssignableFrom(f.getType())) {
        result.add(f);
      }
    }
    return result;
  }

  /**
   * Returns null instead of throwing when no such public method exists.
   */
  private static Method method(Class<?> c, String name, Class<?>... types) {
    try {
      return c.getMethod(name, types);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }
}
