/*
 * Checks FileChooseActivity as a picker, with u7 logged in and two of u7's live-video records
 * stored. Pressing the right title button with nothing selected shows a toast and keeps the screen
 * open. Taps toggle rows, and the button then finishes with RESULT_OK and the picked records under
 * listSelected. The row helpers come from FileManagerTest.
 */
package com.qk.zjgd;

import static com.qk.zjgd.FileManagerTest.record;
import static com.qk.zjgd.FileManagerTest.row;
import static com.qk.zjgd.FileManagerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.base.bean.FileInfoBean;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.ui.activity.FileChooseActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileChooseTest {

    @Test
    public void pickedFilesComeBackUnderListSelected() {
        SPUtils.getInstance().setPrefs(null);
        // The screen lists the records of the stored account, here u7.
        SPUtils.getInstance().setAccountData("u7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Leftover records would change the row count that rows waits for.
        FileManagerTest.clearRecords();
        record("a.mp4", FileInfoBean.LIVE_VIDEO, "u7", 100);
        record("b.mp4", FileInfoBean.LIVE_VIDEO, "u7", 100);
        FileChooseActivity activity = Robolectric.buildActivity(FileChooseActivity.class,
                new Intent().putExtra("from", "test")).setup().get();
        // rows blocks until both records are drawn.
        RecyclerView live = rows(activity, FileInfoBean.LIVE_VIDEO, 2);

        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择一个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        row(live, 0).performClick();
        row(live, 1).performClick();
        // A second tap on row 0 deselects a.mp4 again, leaving only b.mp4 selected.
        row(live, 0).performClick();
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<FileInfoBean> picked = (ArrayList<FileInfoBean>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("listSelected");
        assertEquals(1, picked.size());
        assertEquals("b.mp4", picked.get(0).getFileName());
    }
}
