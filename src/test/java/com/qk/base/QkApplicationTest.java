/*
 * Checks the start-up work of the application class named in the manifest, which Robolectric
 * creates before the test. It registers itself as the static context, initialises the image loader
 * and sets up the LitePal database, so that a bean can be saved and read back.
 */
package com.qk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qk.base.bean.MusicRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QkApplicationTest {

    @Test
    public void theManifestsApplicationStartsTheDatabaseAndImageLoader() {
        QkApplication app = (QkApplication) RuntimeEnvironment.getApplication();
        assertSame(app, QkApplication.getContext());
        assertTrue(ImageLoader.getInstance().isInited());

        MusicRes music = new MusicRes();
        music.setUrl("/sdcard/a.mp3");
        // LitePal's save returns true only when the row was written.
        assertTrue(music.save());
        assertEquals("/sdcard/a.mp3", LitePal.findAll(MusicRes.class).get(0).getUrl());

        // the caption editor lists faces 0..TYPE_FACES.length: 0 is the default face
        assertSame(Typeface.DEFAULT, QkApplication.getTypeWithIndex(0));
        assertNotSame(Typeface.DEFAULT, QkApplication.getTypeWithIndex(QkApplication.TYPE_FACES.length));
    }
}
