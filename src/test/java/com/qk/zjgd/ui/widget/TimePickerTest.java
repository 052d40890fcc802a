/*
 * Checks that TimePicker reports the date, hour and minute set by scrolling its three wheels. drag
 * simulates a finger swipe, and LiveListTest reuses it to move the date wheel on the create
 * screen. Each drag scrolls one wheel up by a number of rows. After the main looper idles, the
 * picker calls its listener with the resulting Date.
 */
package com.qk.zjgd.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qk.zjgd.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {
    private Date picked;

    @Test
    public void scrolledWheelsGiveTheDateHourAndMinutePicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePicker picker = new TimePicker(activity);
        picker.setTimePickerListener(date -> picked = date);
        activity.setContentView(picker);
        // Lets the picker finish its delayed setup before the prompt text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请选择直播时间", ((TextView) picker.findViewById(R.id.tv_within)).getText().toString());

        // Starts the wheels from today at 08:00:00, built as a yyyy-MM-dd date plus a fixed time.
        picker.resetGivenTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00:00");
        WheelView date = picker.findViewById(R.id.wheel_view_date);
        WheelView hour = picker.findViewById(R.id.wheel_view_hour);
        WheelView minute = picker.findViewById(R.id.wheel_view_minute);
        // From today 08:00, two date rows, 14 hour rows and 30 minute rows give two days on at
        // 22:30.
        drag(date, 2);
        drag(hour, 14);
        drag(minute, 30);
        // Clears any value reported during the drags, so only the report after idling counts.
        picked = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertNotNull(picked);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 2);
        Calendar got = Calendar.getInstance();
        got.setTime(picked);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), got.get(Calendar.DAY_OF_YEAR));
        assertEquals(22, got.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, got.get(Calendar.MINUTE));
    }

    /** drags the wheel up by the given number of rows and lets go */
    public static void drag(WheelView wheel, int rows) {
        // One row's height in pixels, so distances scale to the wheel's own rows.
        float step = wheel.getItemHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        // All events share the down time t and are spaced 10 ms apart. The first move covers half
        // the distance from y = 1000.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1000 - step * rows / 2, 0));
        // Ends a third of a row short of the full distance. For example, with a step of 60 and 2
        // rows the finger ends at y = 900 after moving 100 pixels, about 1.67 rows, and the tests
        // expect the wheel to settle 2 rows on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 1000 - step * rows + step / 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 1000 - step * rows + step / 3, 0));
    }
}
