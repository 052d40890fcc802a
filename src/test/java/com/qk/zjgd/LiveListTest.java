/*
 * Drives LiveListActivity against a CloudServer holding 12 lives for member 7. setUp logs person-7
 * in through loginByRenbaao and waits for the token, because the list screen only loads once a
 * user is signed in. The first load brings 10 lives, and scrolling to the end asks for the next
 * page. The tests check tapping, deleting, editing and adding a live. The save helper fills the
 * create/edit screen that the list started. toLastPage, row and name read rows that are already
 * laid out.
 */
package com.qk.zjgd;

import static com.qk.zjgd.CreateLiveTest.waitFor;
import static com.qk.zjgd.FileManagerTest.lay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.qk.base.QkApplication;
import com.qk.base.util.SPUtils;
import com.qk.zjgd.ui.activity.CreateLiveActivity;
import com.qk.zjgd.ui.widget.TimePickerTest;
import com.qk.zjgd.ui.activity.LiveListActivity;
import com.qk.zjgd.util.QKUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer();
        server.addAccount("person-7", 7);
        for (int i = 1; i <= 12; i++) {
            // Each live starts a minute in the past. The first row then shows the 未直播 state.
            server.addLive(7, "直播" + i, System.currentTimeMillis() - 60_000);
        }
        SPUtils.getInstance().setPrefs(null);
        SessionTest.Login login = new SessionTest.Login();
        QKUtils.loginByRenbaao(QkApplication.getContext(), "person-7", server.url(), login);
        // Login is asynchronous, so the test waits until the shared Login callback has received a
        // token.
        waitFor(() -> login.token != null);
    }

    @After
    public void tearDown() throws Exception {
        // Logging out before the server closes means the next test starts with no user.
        QKUtils.loginOut();
        server.close();
    }

    @Test
    public void listsTheLivesPageByPageAndDeletesOne() {
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The first page arrives asynchronously. At least 10 items means page 1 is in.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        // Robolectric does not lay views out on its own. Without measure and layout, getChildAt
        // would return null.
        list.measure(800, 1600);
        list.layout(0, 0, 800, 1600);
        assertEquals("直播1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未直播", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        // a tap opens the (landscape) live screen with the live's push address
        list.getChildAt(0).performClick();
        // The live screen is checked by class name only. Its push address for live id 1 comes as
        // the rtmp_url extra.
        android.content.Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cydarex.demo.ui.activity.LiveActivity", live.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/1", live.getStringExtra("rtmp_url"));

        // scrolling to the end asks for page 2
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.layout(0, 0, 800, 1600);
        waitFor(() -> list.getAdapter().getItemCount() >= 13); // 12 lives and the load-more row

        // long press -> 删除 -> confirm
        list.scrollToPosition(0);
        list.layout(0, 0, 800, 1600);
        assertEquals("直播1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(com.qk.base.R.id.tv_button2).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(com.qk.base.R.id.tv_ok).performClick();
        // Both conditions are needed: the server has dropped the live, and the list has reloaded
        // without the load-more row count of 13.
        waitFor(() -> server.lives(7).size() == 11 && list.getAdapter().getItemCount() < 13);
        assertFalse(server.lives(7).stream().anyMatch(l -> l.get("name").getAsString().equals("直播1")));
        // After the delete, the second live moves up to position 0.
        assertEquals("直播2", name(lay(list), 0));
    }

    @Test
    public void anEditAndANewLiveShowAtOnceAndTheNextPageLoads() {
        ActivityController<LiveListActivity> screen = Robolectric.buildActivity(LiveListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // getData counts only lives, not the load-more row. Exactly 10 means page 1 alone is
        // loaded.
        waitFor(() -> adapter.getData().size() == 10);
        toLastPage(list);

        // long press -> 编辑 -> a new name, shown once the list is back
        list.scrollToPosition(0);
        row(lay(list), 0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.qk.base.R.id.tv_button1).performClick();
        // days 0 leaves the date wheel where it was, so only the name changes.
        save(shadowOf(screen.get()).getNextStartedActivity(), "直播1（改）", 0);
        // Pausing and resuming the list screen makes it reload from page 1. That is why the data
        // is back to 10.
        screen.pause().resume();
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("直播1（改）", name(lay(list), 0));

        // + -> a new live, the 13th: once page 1 is back, load-more brings page 2 with it
        toLastPage(list);
        screen.get().findViewById(R.id.btn_add).performClick();
        save(shadowOf(screen.get()).getNextStartedActivity(), "发布会", 1);
        screen.pause().resume();
        waitFor(() -> adapter.getData().size() == 10);
        toLastPage(list);
        // 12 lives plus the new one gives 13, which spans both pages.
        assertEquals(13, adapter.getData().size());
        assertEquals("发布会", name(list, 12));
        assertEquals("预告", ((TextView) row(list, 12).findViewById(R.id.tv_state)).getText().toString()); // not started yet
    }

    /** fills and saves the create/edit screen the list started (the time its picker gives, days on) */
    private static void save(Intent intent, String name, int days) {
        // The intent the list started is passed through, so the screen edits or creates according
        // to its extras.
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class, intent).setup().get();
        if (days > 0) {
            // Moves the date wheel the given number of days ahead, the same way TimePickerTest
            // does.
            TimePickerTest.drag(create.findViewById(R.id.wheel_view_date), days);
        }
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_end_time)).setText("2099-01-31 20:00:00");
        // Lets the main looper run the picker's delayed work, so the chosen time is in place
        // before save is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        create.findViewById(R.id.btn_save).performClick();
        // The screen finishing is taken as the sign that the save went through.
        waitFor(create::isFinishing);
    }

    /** scrolls to the end until load-more ends past the last page */
    private static void toLastPage(RecyclerView list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each poll scrolls to the last item and lays out again, which can trigger another
        // load-more. Polling stops once the load-more status is End.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            lay(list);
            return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
        });
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // lay the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
