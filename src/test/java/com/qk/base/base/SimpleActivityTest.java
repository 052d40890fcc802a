/*
 * Checks the base screens. SimpleActivity runs initData once every permission in GATE is granted
 * and finishes when the user refuses one. Both SimpleActivity and SimpleFragment show and dismiss
 * the shared loading dialog. GateActivity and PageFragment are minimal subclasses that record
 * whether initData ran and expose the protected loading calls.
 */
package com.qk.base.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qk.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SimpleActivityTest {

    /**
     * The four permissions granted in the first test; granting all of them lets initData run
     * without a request.
     */
    private static final String[] GATE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static class GateActivity extends SimpleActivity {
        boolean dataLoaded;

        @Override
        protected int getLayoutId() {
            // Any layout resource will do as content; the test looks only at the flag and the
            // dialog.
            return R.layout.dialog_loading;
        }

        @Override
        protected void initData() {
            dataLoaded = true;
        }

        void loading(boolean show) {
            if (show) showLoading(); else dismissLoading();
        }
    }

    public static class PageFragment extends SimpleFragment {
        boolean dataLoaded;

        @Override
        protected int getLayoutId() {
            return R.layout.base_pop_delete;
        }

        @Override
        protected void initData() {
            dataLoaded = true;
        }

        void loading() {
            showLoading();
        }
    }

    @Test
    public void grantedPermissionsLetInitDataRunAndTheLoadingDialogShows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GATE);
        // setup drives create, start and resume, so by the time get returns, initData has either
        // run or been held back.
        GateActivity activity = Robolectric.buildActivity(GateActivity.class).setup().get();
        assertTrue(activity.dataLoaded);
        assertFalse(activity.isFinishing());

        activity.loading(true);
        // The loading dialog is the newest dialog Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        activity.loading(false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedPermissionFinishesWithoutInitData() {
        // Only the camera is granted, so the activity asks for permissions at runtime and holds
        // initData back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GateActivity activity = Robolectric.buildActivity(GateActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(activity.dataLoaded);

        // Robolectric never answers a permission request, so the test builds the reply itself:
        // every requested permission is granted except RECORD_AUDIO.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.RECORD_AUDIO.equals(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // One denied permission is enough: initData stays unrun and the activity finishes.
        assertFalse(activity.dataLoaded);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simpleFragmentLoadsItsDataAndShowsTheLoadingDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The container gets a framework id that the fragment transaction can target.
        container.setId(android.R.id.custom);
        host.setContentView(container);
        PageFragment fragment = new PageFragment();
        // commitNow runs the fragment's lifecycle up to its view synchronously, so initData has
        // been called before the next assertion.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        assertTrue(fragment.dataLoaded);
        fragment.loading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
