/*
 * Robolectric tests for the URL launcher screen. A launch button first asks for camera, audio and
 * storage permissions. Only when all three are granted does it open the chosen live screen, with
 * the typed URL in the "rtmp_url" extra. A refused permission or a blank URL opens nothing.
 */
package com.cydarex.demo.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.cydarex.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveUrlActivityTest {
    private static final String URL = "rtmp://127.0.0.1:1935/live/demo";

    @Test
    public void theGrantOpensTheChosenScreenWithTheUrl() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        LiveUrlActivity launcher = Robolectric.buildActivity(LiveUrlActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.edt_rtmp_url)).setText(URL);
        launcher.findViewById(R.id.btn_live_simple_land).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // The request must list exactly these three permissions, in this order, as one request.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // In the results, 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so
        // this grants all three.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});

        Intent started = nextScreen(launcher);
        assertEquals(SimpleLandLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("rtmp_url"));
    }

    @Test
    public void landscapeAsksCameraFirstAndAnEmptyUrlOpensNothing() {
        LiveUrlActivity launcher = Robolectric.buildActivity(LiveUrlActivity.class).setup().get();
        launcher.findViewById(R.id.btn_live_landscape).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // audio refused: nothing opens
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1, 0});
        assertNull(nextScreen(launcher));

        // Granting at the application level means the next launcher already holds all three
        // permissions before any button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launcher = Robolectric.buildActivity(LiveUrlActivity.class).setup().get();
        ((EditText) launcher.findViewById(R.id.edt_rtmp_url)).setText(" ");
        launcher.findViewById(R.id.btn_live_portait).performClick();
        assertEquals("rtmp url不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(launcher));
    }

    /** The next live screen or setting the launcher started (the permission dialog is skipped). */
    private static Intent nextScreen(LiveUrlActivity launcher) {
        // Each call to getNextStartedActivity removes that intent from the recorded queue. The
        // loop therefore consumes intents until the first one for an app class, and returns null
        // once the queue is drained.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.cydarex")) {
                return i;
            }
        }
        return null;
    }
}
