/*
 * Robolectric tests that drive the live screen's caption and picture overlays with synthesized
 * touches, on a 1280x720 landscape mdpi display. Native graphics mode gives the bitmaps real
 * pixels. An overlay is built in the temp layout and moves to the view layout when published. At
 * that point LogoUtil's shared bitmap gains opaque pixels, and taking the overlay back clears them
 * again. Other tests cover the caption style editors, styles persisted through FileUtil under
 * CgStyleListAdapter.styleNames, and a media-store provider that feeds the file browser.
 * Activities built directly with Robolectric are registered through keep() so tearDown can destroy
 * them before the host is closed.
 */
package com.cydarex.demo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydarex.clientsdk.LiveHost;
import com.cydarex.clientsdk.seu.magicfilter.utils.LogoUtil;
import com.cydarex.demo.R;
import com.cydarex.demo.bean.CgTextStyleBean;
import com.cydarex.demo.ui.custom.CGPicMarkView;
import com.cydarex.demo.ui.custom.CGTextViewCustom;
import com.cydarex.demo.ui.fragment.CreateCGTextStyleActivity;
import com.cydarex.demo.ui.fragment.CreateCgTextStylePortActivity;
import com.cydarex.demo.ui.adapter.CgStyleListAdapter;
import com.cydarex.demo.utils.ConfigureManagerUtil;
import com.cydarex.demo.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Caption and picture overlays on the live screen, and the caption style editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OverlaysTest {
    /**
     * A new host is made for every test. Screens opened with host.start belong to it, and it is
     * closed last in tearDown.
     */
    private LiveHost host;
    /**
     * Holds only the controllers passed through keep(): editors and extra screens built outside
     * the host.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new LiveHost();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy(); // ends the screens' encoder threads
        }
        host.close();
    }

    /**
     * Records the controller for tearDown and returns it unchanged, so the build-setup-get chain
     * still reads as one expression.
     */
    private <C extends ActivityController<?>> C keep(C controller) {
        screens.add(controller);
        return controller;
    }

    @Test
    public void captionIsPlacedMovedEditedPublishedTakenBackAndDeleted() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        ListView styles = live.findViewById(R.id.lv_text_style);
        // Position 0 is the first listed style. Clicking it places a caption, which becomes child
        // 0 of the temp layout.
        styles.performItemClick(null, 0, 0);
        // Lets the posted layout and handler work run before the caption's size and position are
        // read.
        idle();
        CGTextViewCustom caption = (CGTextViewCustom) live.getRlCgTempLayout().getChildAt(0);
        assertEquals(View.VISIBLE, live.findViewById(R.id.iv_cg_publish).getVisibility());

        int left = caption.getLeft();
        // A press in the caption's middle, away from every corner, drags it. Moving 50 px right
        // must shift getLeft by exactly 50.
        touch(caption, MotionEvent.ACTION_DOWN, caption.getWidth() / 2f, caption.getHeight() / 2f);
        touch(caption, MotionEvent.ACTION_MOVE, caption.getWidth() / 2f + 50, caption.getHeight() / 2f);
        touch(caption, MotionEvent.ACTION_UP, caption.getWidth() / 2f + 50, caption.getHeight() / 2f);
        idle();
        assertEquals(left + 50, caption.getLeft());

        touch(caption, MotionEvent.ACTION_DOWN, caption.getWidth() - 2, caption.getHeight() - 2); // the scale corner
        // Dragging the bottom-right corner to (500, 300) in caption coordinates must widen it past
        // 450 px.
        touch(caption, MotionEvent.ACTION_MOVE, 500, 300);
        touch(caption, MotionEvent.ACTION_UP, 500, 300);
        idle();
        assertTrue(caption.getWidth() > 450);

        touch(caption, MotionEvent.ACTION_DOWN, 2, 2); // the edit corner
        // Pressing the top-left corner opens the text editor popup. Saving writes the new text
        // straight into the caption.
        View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.et_cg_text)).setText("GOAL");
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("GOAL", caption.getText().toString());

        // The reference is kept to prove that publishing installs a new bitmap object rather than
        // reusing the previous one.
        Bitmap before = LogoUtil.getInstance().getBitmap();
        live.findViewById(R.id.iv_cg_publish).performClick();
        assertSame(live.getRlCgViewLayout(), caption.getParent());
        Bitmap overlay = LogoUtil.getInstance().getBitmap();
        assertTrue(overlay != before && opaquePixels(overlay) > 0);
        // After one host.draw, the new-logo flag must be cleared again.
        host.draw(100);
        assertFalse(LogoUtil.getInstance().isHasNewLogo()); // the GL view took it

        // While the caption is published, its bottom-left corner cancels. The caption returns to
        // the temp layout and the shared overlay bitmap is left with no opaque sampled pixel.
        touch(caption, MotionEvent.ACTION_DOWN, 2, caption.getHeight() - 2); // the cancel corner
        idle();
        assertSame(live.getRlCgTempLayout(), caption.getParent());
        assertEquals(0, opaquePixels(LogoUtil.getInstance().getBitmap()));

        // Once unpublished, the same corner closes. The caption leaves the temp layout, and the
        // publish button hides because nothing remains.
        touch(caption, MotionEvent.ACTION_DOWN, 2, caption.getHeight() - 2); // now the close corner
        assertEquals(0, live.getRlCgTempLayout().getChildCount());
        assertEquals(View.GONE, live.findViewById(R.id.iv_cg_publish).getVisibility());
    }

    @Test
    public void publishedCaptionSlipsBackAndIsRemovedByDoubleTapEachOnConfirm() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        ((ListView) live.findViewById(R.id.lv_text_style)).performItemClick(null, 0, 0);
        idle();
        CGTextViewCustom caption = (CGTextViewCustom) live.getRlCgTempLayout().getChildAt(0);
        live.findViewById(R.id.iv_cg_publish).performClick();
        // Both gestures below are pressed in the caption's centre, away from every corner.
        float x = caption.getWidth() / 2f, y = caption.getHeight() / 2f;

        touch(caption, MotionEvent.ACTION_DOWN, x, y);
        // A move of (36, 48) is sqrt(1296 + 2304) = 60 px, which gives no popup. A move of (37,
        // 48) is about 60.6 px and gives one, so the slip must exceed 60 px.
        touch(caption, MotionEvent.ACTION_MOVE, x + 36, y + 48); // 60 px is no slip yet
        assertFalse(popupShown());
        touch(caption, MotionEvent.ACTION_MOVE, x + 37, y + 48);
        assertTrue(popupShown());
        // Confirming the slip takes the caption back to the temp layout.
        latestPopup().findViewById(R.id.tv_ok).performClick();
        assertSame(live.getRlCgTempLayout(), caption.getParent());

        live.findViewById(R.id.iv_cg_publish).performClick();
        // Advances the main looper 400 ms after publishing again and before the two presses.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        touch(caption, MotionEvent.ACTION_DOWN, x, y);
        // Two presses at the same point act as a double tap. Confirming it removes the caption
        // from every parent and clears the overlay.
        touch(caption, MotionEvent.ACTION_DOWN, x, y);
        latestPopup().findViewById(R.id.tv_ok).performClick();
        assertEquals(null, caption.getParent());
        assertEquals(0, opaquePixels(LogoUtil.getInstance().getBitmap()));
    }

    @Test
    public void captionBehindAnUntaggedViewIsPublished() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        ((ListView) live.findViewById(R.id.lv_text_style)).performItemClick(null, 0, 0);
        idle();
        CGTextViewCustom caption = (CGTextViewCustom) live.getRlCgTempLayout().getChildAt(0);
        // A plain View has no tag. Placed at index 0, ahead of the caption, it must not stop the
        // caption from being published.
        live.getRlCgTempLayout().addView(new View(live), 0);
        live.findViewById(R.id.iv_cg_publish).performClick();
        assertSame(live.getRlCgViewLayout(), caption.getParent());
    }

    @Test
    public void captionIsRestyledLive() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        ((ListView) live.findViewById(R.id.lv_text_style)).performItemClick(null, 0, 0);
        idle();
        CGTextViewCustom caption = (CGTextViewCustom) live.getRlCgTempLayout().getChildAt(0);
        // The caption's style bean is held so the edits below can be checked on that same object.
        CgTextStyleBean style = caption.getCgTextStyleBean();
        assertTrue(live.findViewById(R.id.fm_live_cg_text_edit).isShown());

        ((ListView) live.findViewById(R.id.lv_type_face)).performItemClick(null, 2, 2);
        assertEquals(2, style.getTextTypeFace());
        live.findViewById(R.id.iv_text_size).performClick();
        // One press of the add button gives 21, both in the bean and as the "21pt" label.
        live.findViewById(R.id.iv_add_size).performClick();
        assertEquals(21, style.getTextSize());
        assertEquals("21pt", ((TextView) live.findViewById(R.id.tv_text_size)).getText().toString());
        live.findViewById(R.id.iv_text_color).performClick();
        ((ListView) live.findViewById(R.id.lv_text_color)).performItemClick(null, 2, 2);
        ((SeekBar) live.findViewById(R.id.sb_alpha)).setProgress(50);
        // Colour position 2 at alpha progress 50 gives alpha 0x7f: 255 * 50 / 100 = 127.5, kept as
        // 127.
        assertEquals(Color.argb(0x7f, 0xe5, 0x39, 0x35), Color.parseColor(style.getTextColor()));
        live.findViewById(R.id.iv_text_back).performClick();
        ((ListView) live.findViewById(R.id.lv_text_background)).performItemClick(null, 11, 11);
        ((SeekBar) live.findViewById(R.id.sb_back_alpha)).setProgress(50);
        // Background position 11 at progress 50 is black with the same 0x7f alpha.
        assertEquals(Color.argb(0x7f, 0, 0, 0), Color.parseColor(style.getBackgroundColor()));

        touch(live.findViewById(R.id.rl_cg_layout_all), MotionEvent.ACTION_DOWN, 5, 5); // closes the panel
        idle();
        live.findViewById(R.id.iv_live_text).performClick(); // the restyled caption is the recent style now
        idle();
        assertEquals("21pt", ((TextView) live.findViewById(R.id.tv_recent_use_size)).getText().toString());
        live.findViewById(R.id.ll_recent_text).performClick();
        // Clicking the recent row adds a second caption at child index 1 whose style equals the
        // restyled bean.
        assertEquals(style, ((CGTextViewCustom) live.getRlCgTempLayout().getChildAt(1)).getCgTextStyleBean());
    }

    @Test
    public void captionStyleIsCreatedSavedAndListedAgain() {
        // With orientation stored as true, the create entry opens the landscape editor. The
        // portrait test stores false.
        ConfigureManagerUtil.putOrientation(RuntimeEnvironment.getApplication(), true);
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        live.findViewById(R.id.item_create_cg_text_style).performClick();
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(CreateCGTextStyleActivity.class.getName(), started.intent.getComponent().getClassName());

        // The editor is built from the very intent the live screen started, so it receives
        // whatever extras that screen put in.
        CreateCGTextStyleActivity editor = keep(Robolectric.buildActivity(CreateCGTextStyleActivity.class, started.intent).setup()).get();
        idle();
        ((ListView) editor.findViewById(R.id.lv_type_face)).performItemClick(null, 1, 1);
        editor.findViewById(R.id.iv_text_color).performClick();
        ((ListView) editor.findViewById(R.id.lv_text_color)).performItemClick(null, 7, 7);
        editor.findViewById(R.id.iv_text_size).performClick();
        editor.findViewById(R.id.iv_add_size).performClick();
        editor.findViewById(R.id.iv_text_back).performClick();
        ((ListView) editor.findViewById(R.id.lv_text_background)).performItemClick(null, 11, 11);
        ((SeekBar) editor.findViewById(R.id.sb_back_alpha)).setProgress(50);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Nothing delivers the result automatically, so it is passed back to the live screen by
        // hand.
        shadowOf(live).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();

        // The newly created style is stored first, under styleNames[0].
        CgTextStyleBean saved = (CgTextStyleBean) FileUtil.getObject(CgStyleListAdapter.styleNames[0]);
        assertEquals(1, saved.getTextTypeFace());
        assertEquals(21, saved.getTextSize());
        // Colour position 7 is stored as #ff1e88e5, fully opaque.
        assertEquals(Color.parseColor("#ff1e88e5"), Color.parseColor(saved.getTextColor()));
        assertEquals(Color.argb(0x7f, 0, 0, 0), Color.parseColor(saved.getBackgroundColor()));
        // The style that existed before, stored in the app's files directory, now sits at the
        // second name.
        assertTrue(new File(live.getFilesDir(), CgStyleListAdapter.styleNames[1]).exists()); // the default style, second now
        // A fresh screen built with an empty intent reads the stored styles back: two rows, with
        // the new style first at 21pt.
        LiveActivity again = keep(Robolectric.buildActivity(LiveActivity.class, new Intent()).setup()).get();
        ListView listed = again.findViewById(R.id.lv_text_style);
        assertEquals(2, listed.getAdapter().getCount());
        View row = listed.getAdapter().getView(0, null, listed);
        assertEquals("21pt", ((TextView) row.findViewById(R.id.item_cg_text_style_size)).getText().toString());
    }

    @Test
    public void portraitScreenOpensThePortraitEditorAndASixteenthStyleIsRefused() {
        ConfigureManagerUtil.putOrientation(RuntimeEnvironment.getApplication(), false);
        LiveActivity live = host.start(PortraitLiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        live.findViewById(R.id.item_create_cg_text_style).performClick();
        assertEquals(CreateCgTextStylePortActivity.class.getName(),
                shadowOf(live).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Fills styleNames[0] to styleNames[14] with default beans, so fifteen styles are stored.
        for (int i = 0; i < 15; i++) {
            FileUtil.saveObject(CgStyleListAdapter.styleNames[i], new CgTextStyleBean());
        }
        LiveActivity full = host.start(LiveActivity.class);
        full.findViewById(R.id.iv_live_text).performClick();
        full.findViewById(R.id.item_create_cg_text_style).performClick();
        // With fifteen stored, the create entry starts no editor and shows the cg_style_size toast
        // instead.
        assertEquals(null, shadowOf(full).getNextStartedActivityForResult());
        assertEquals(full.getString(R.string.cg_style_size), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressedStyleIsEditedInPlaceOrDeleted() {
        // Two stored styles give the list two rows before the screen is opened.
        FileUtil.saveObject(CgStyleListAdapter.styleNames[0], new CgTextStyleBean());
        FileUtil.saveObject(CgStyleListAdapter.styleNames[1], new CgTextStyleBean());
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_live_text).performClick();
        ListView styles = live.findViewById(R.id.lv_text_style);
        // A long press on row 1 opens the editor on that stored style.
        styles.getOnItemLongClickListener().onItemLongClick(styles, null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        CreateCGTextStyleActivity editor = keep(Robolectric.buildActivity(CreateCGTextStyleActivity.class, started.intent).setup()).get();
        idle();
        editor.findViewById(R.id.iv_text_size).performClick();
        editor.findViewById(R.id.iv_reduce_text).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        shadowOf(live).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // One press of the reduce button gives 19. Saving rewrites styleNames[1] in place and
        // leaves the row count at 2.
        assertEquals(2, styles.getAdapter().getCount());
        assertEquals(19, ((CgTextStyleBean) FileUtil.getObject(CgStyleListAdapter.styleNames[1])).getTextSize());

        styles.getOnItemLongClickListener().onItemLongClick(styles, null, 0, 0);
        started = shadowOf(live).getNextStartedActivityForResult();
        editor = keep(Robolectric.buildActivity(CreateCGTextStyleActivity.class, started.intent).setup()).get();
        // Deleting row 0 shifts the remaining 19 pt style down to styleNames[0] and leaves nothing
        // readable under styleNames[1].
        editor.findViewById(R.id.btn_delete).performClick();
        shadowOf(live).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, styles.getAdapter().getCount());
        assertEquals(19, ((CgTextStyleBean) FileUtil.getObject(CgStyleListAdapter.styleNames[0])).getTextSize());
        assertEquals(null, FileUtil.getObject(CgStyleListAdapter.styleNames[1]));
    }

    @Test
    public void pictureIsPlacedFadedScaledRotatedAndPublished() {
        LiveActivity live = host.start(LiveActivity.class);
        live.findViewById(R.id.iv_setting).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) panel).getChildAt(4).performClick(); // pictures
        ((ListView) live.findViewById(R.id.lv_cg_pic_list)).performItemClick(null, 1, 1); // the circle
        idle();
        CGPicMarkView picture = (CGPicMarkView) live.getRlCgTempLayout().getChildAt(0);
        SeekBar alpha = live.findViewById(R.id.seekBar_alpha);
        assertTrue(alpha.isShown());
        // The content alpha is 100 minus the seek progress: progress 30 gives 70.
        alpha.setProgress(30);
        assertEquals(70, picture.getContentAlpha());

        int left = picture.getLeft();
        // Dragging from (250, 250) to (290, 250) moves the picture 40 px right.
        touch(picture, MotionEvent.ACTION_DOWN, 250, 250);
        touch(picture, MotionEvent.ACTION_MOVE, 290, 250);
        touch(picture, MotionEvent.ACTION_UP, 290, 250);
        idle();
        assertEquals(left + 40, picture.getLeft());
        // The press at (495, 495) hits the bottom-right scale corner. Dragging it 100 px further
        // must grow the width past 500.
        touch(picture, MotionEvent.ACTION_DOWN, 495, 495); // the scale corner
        touch(picture, MotionEvent.ACTION_MOVE, 595, 595);
        touch(picture, MotionEvent.ACTION_UP, 595, 595);
        idle();
        assertTrue(picture.getWidth() > 500);
        // The top-right corner rotates. Dragging it out to the right at half height must leave a
        // non-zero rotation.
        touch(picture, MotionEvent.ACTION_DOWN, picture.getWidth() - 5, 5); // the rotate corner
        touch(picture, MotionEvent.ACTION_MOVE, picture.getWidth() + 100, picture.getHeight() / 2f);
        touch(picture, MotionEvent.ACTION_UP, picture.getWidth() + 100, picture.getHeight() / 2f);
        assertTrue(picture.getRotation() != 0);

        live.findViewById(R.id.iv_cg_publish).performClick();
        assertSame(live.getRlCgViewLayout(), picture.getParent());
        assertTrue(opaquePixels(LogoUtil.getInstance().getBitmap()) > 0);
    }

    @Test
    public void pictureFromStorageIsChosenInTheFileBrowser() throws Exception {
        // Writes a 64x48 solid green PNG into the app's external Pictures folder. The browser
        // should list it, and the final pixel check looks for its green.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Pictures");
        dir.mkdirs();
        File png = new File(dir, "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap green = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.GREEN);
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One media-store row, giving the file's modification time and its path as NUL-terminated
        // bytes in the "_data" column.
        MatrixCursor rows = new MatrixCursor(new String[]{"date_modified", "_data"});
        rows.addRow(new Object[]{"1", (png.getPath() + "\0").getBytes()});
        // The rows are set before the provider is registered under MediaStore.AUTHORITY, so every
        // media-store query made by the screen returns them.
        Media.rows = rows;
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        LiveActivity live = host.start(LiveActivity.class);
        live.showCGTextStyle(LiveActivity.FM_PIC_TAG);
        live.findViewById(R.id.btn_add_cg_from_album).performClick();
        ListView files = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_show_file);
        // Position 1 is clicked twice. The first click opens the folder, and the second picks the
        // picture in the new listing.
        files.performItemClick(null, 1, 1); // the folder
        files.performItemClick(null, 1, 1); // its picture
        idle();
        CGPicMarkView picture = (CGPicMarkView) live.getRlCgTempLayout().getChildAt(0);
        // The picture's image is the first child of its first child.
        ImageView content = (ImageView) ((ViewGroup) picture.getChildAt(0)).getChildAt(0);
        // Polls up to 100 times, sleeping 30 ms and idling each time, so about 3 s in all, until
        // pixel (0, 0) of the shown bitmap is green.
        for (int i = 0; i < 100 && !(content.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) content.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN); i++) {
            LiveHost.sleep(30); // the image loader reads the file on its own thread
            idle();
        }
        assertEquals(Color.GREEN, ((BitmapDrawable) content.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** The media store: the rows the test gives it. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set the rows before Robolectric creates the provider instance.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order, and returns the same cursor object
            // on every call.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View latestPopup() {
        // Reads the last popup created in the application, whether or not it is still showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static boolean popupShown() {
        // Before any popup exists, the latest popup is null, which counts as not shown.
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return latest != null && latest.isShowing();
    }

    private static int opaquePixels(Bitmap b) {
        // Samples every second pixel in both directions and counts those with alpha above 0. A
        // 64x48 bitmap is therefore checked at 32 x 24 = 768 points.
        assertNotNull(b);
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    n++;
                }
            }
        }
        return n;
    }

    /** A touch at (x, y) in the view, with raw coordinates on the screen as a finger gives them. */
    private static void touch(View v, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The event is created at the screen position, so its raw coordinates are screen-based.
        // Shifting by minus the view's origin then leaves getX and getY relative to the view. For
        // example, a view at (100, 40) touched at (5, 5) gives raw (105, 45) and local (5, 5).
        MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
        e.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(e);
        // The event goes back to the MotionEvent pool once the view has handled it.
        e.recycle();
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms and runs the tasks that fall due within it,
        // including posted layout passes and delayed callbacks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
