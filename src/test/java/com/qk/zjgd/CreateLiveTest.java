/*
 * Drives CreateLiveActivity against a local CloudServer, logged in as account u7 with id 7, and
 * checks what the server stores. save fills the form, lets the picker settle, taps save and waits
 * for the screen to finish. assertStart compares a stored start time with the expected day, hour
 * and minute. json and waitFor are shared with other tests in this package.
 */
package com.qk.zjgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.http.HttpModule;
import com.qk.zjgd.ui.activity.CreateLiveActivity;
import com.qk.zjgd.ui.widget.TimePickerTest;
import com.qk.zjgd.ui.widget.WheelView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateLiveTest {
    private CloudServer server;
    private QkApi api;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        server.addAccount("u7", 7);
        SPUtils.getInstance().setPrefs(null);
        // The HTTP client must point at this test's server before the login request below is
        // built.
        HttpModule.getInstance().resetServerUrl(server.url());
        api = HttpModule.getInstance().getService(QkApi.class);
        Map<String, Object> login = new HashMap<>();
        login.put("jiyunUserId", "u7");
        // blockingFirst waits on the test thread for the login reply. Its token is stored in
        // SPUtils, where the screen's requests pick it up.
        SPUtils.getInstance().setToken(api.getPeopleLogin(json(login)).blockingFirst().getValue().getAsJsonObject().get("token").getAsString());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void createdLiveIsListedAndAnEditChangesIt() {
        ActivityController<CreateLiveActivity> create = Robolectric.buildActivity(CreateLiveActivity.class,
                new Intent().putExtra("type", "create")).setup();
        // the time picked: two days on, at the hour and minute the wheels show
        TimePickerTest.drag(create.get().findViewById(R.id.wheel_view_date), 2);
        save(create, "发布会", "2099-01-31 20:00:00");
        // Account 7 had no lives before, so the new one is the first.
        JsonObject live = server.lives(7).get(0);
        assertEquals("发布会", live.get("name").getAsString());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // The hour and minute are whatever the wheels show after the drag, read back from the same
        // screen.
        assertStart(live, day, ((WheelView) create.get().findViewById(R.id.wheel_view_hour)).getCurrentValue(),
                ((WheelView) create.get().findViewById(R.id.wheel_view_minute)).getCurrentValue());

        // the edit screen's picker starts at the live's time (three days on, 08:00)
        day.add(Calendar.DAY_OF_MONTH, 1);
        ActivityController<CreateLiveActivity> edit = Robolectric.buildActivity(CreateLiveActivity.class, new Intent()
                .putExtra("type", "modify").putExtra("id", live.get("id").getAsLong()).putExtra("name", "发布会")
                .putExtra("startTime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 08:00:00")
                .putExtra("endTime", "2099-01-31 20:00:00").putExtra("portraitFlag", 1)).setup();
        // A null end leaves the end field as the intent filled it.
        save(edit, "发布会（改）", null);
        // Still one live: the edit changed the existing record instead of adding another.
        assertEquals(1, server.lives(7).size());
        assertEquals("发布会（改）", server.lives(7).get(0).get("name").getAsString());
        assertEquals(1, server.lives(7).get(0).get("portraitFlag").getAsInt());
        assertStart(server.lives(7).get(0), day, 8, 0);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsKeepsTheScreenOpenWithItsMessage() {
        // A token the server never issued; the request made with it is refused.
        SPUtils.getInstance().setToken("stale");
        ActivityController<CreateLiveActivity> create = Robolectric.buildActivity(CreateLiveActivity.class,
                new Intent().putExtra("type", "create")).setup();
        ((EditText) create.get().findViewById(R.id.et_name)).setText("x");
        ((EditText) create.get().findViewById(R.id.et_end_time)).setText("2099-01-31 20:00:00");
        // The same 300 ms wait as in save, so the picker has given its time before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        create.get().findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录过期", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, and the server holds no live.
        assertFalse(create.get().isFinishing());
        assertTrue(server.lives(7).isEmpty());
    }

    /** saves once the picker has given its time (200 ms after the wheels stop) */
    private static void save(ActivityController<CreateLiveActivity> screen, String name, String end) {
        CreateLiveActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        if (end != null) {
            ((EditText) activity.findViewById(R.id.et_end_time)).setText(end);
        }
        // 300 ms covers the picker's 200 ms delay, so its time is in the form before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.btn_save).performClick();
        // The screen finishes only after the server has answered, so waitFor keeps the main looper
        // turning until then.
        waitFor(activity::isFinishing);
    }

    private static void assertStart(JsonObject live, Calendar day, int hour, int minute) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(live.get("startTime").getAsLong());
        // Only day of year, hour and minute are compared, so seconds and milliseconds in the
        // stored time do not matter.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, start.get(Calendar.MINUTE));
    }

    static RequestBody json(Map<String, Object> params) {
        // Gson turns the map into a JSON object; for example, the single entry jiyunUserId to u7
        // becomes {"jiyunUserId":"u7"}, sent with an application/json content type.
        return RequestBody.create(MediaType.parse("application/json"), new com.google.gson.Gson().toJson(params));
    }

    /** lets the main looper run the replies that RxJava hands to it, until done */
    static void waitFor(BooleanSupplier done) {
        // Gives up with a failed assertion after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets the network threads make progress between passes of the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
