/*
 * Exercises three bottom and confirmation popups inside a real activity. Each test shows a popup
 * over the activity's decor view and taps views of its content by id. It then checks whether the
 * popup stays showing and which listener callbacks were recorded in calls.
 */
package com.qk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.qk.base.widget.CommonBottom;
import com.qk.base.widget.CommonBottom4;
import com.qk.base.widget.CommonDeletePop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;
    private View parent;
    /**
     * Each callback appends its label here; JUnit builds a new test instance per test, so the list
     * starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The decor view is the anchor that showAtLocation needs; it is attached once setup has
        // run.
        parent = activity.getWindow().getDecorView();
    }

    private void click(View root, int id) {
        // performClick runs the view's click listener at once, so the popup's state can be checked
        // on the next line.
        root.findViewById(id).performClick();
    }

    @Test
    public void commonBottomButtonsCallBackAndClose() {
        CommonBottom pop = new CommonBottom(activity);
        pop.setTvButton1("编辑");
        pop.hideButtonThree();
        pop.setListener(new CommonBottom.OnClickListenerBottomPup() {
            public void onButton1Click() { calls.add("1"); }
            public void onButton2Click() { calls.add("2"); }
            public void onButton3Click() { calls.add("3"); }
        });
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        View view = pop.getContentView();
        assertTrue(pop.isShowing());
        // hideButtonThree took the third button's row out of view.
        assertEquals(View.GONE, view.findViewById(R.id.ll_button_3).getVisibility());

        click(view, R.id.tv_button2);
        assertFalse(pop.isShowing());
        // Shown again with the same content view, so view still refers to the live buttons.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        click(view, R.id.rl_popup); // a tap outside the buttons only closes it
        assertFalse(pop.isShowing());
        assertEquals(List.of("2"), calls);
    }

    @Test
    public void commonBottom4FourthButtonCallsBack() {
        CommonBottom4 pop = new CommonBottom4(activity);
        pop.setTvButton4("上传");
        pop.setListener(new CommonBottom4.OnClickListenerBottomPup() {
            public void onButton1Click() { calls.add("1"); }
            public void onButton2Click() { calls.add("2"); }
            public void onButton3Click() { calls.add("3"); }
            public void onButton4Click() { calls.add("4"); }
        });
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Cancel closes the popup without any callback, which is why calls holds only the fourth
        // button's label at the end.
        click(pop.getContentView(), R.id.tv_cancel);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        click(pop.getContentView(), R.id.tv_button4);
        assertFalse(pop.isShowing());
        assertEquals(List.of("4"), calls);
    }

    @Test
    public void deletePopConfirmsOnlyOnOk() {
        CommonDeletePop pop = new CommonDeletePop(activity);
        pop.setOnClickListener(() -> calls.add("sure"));
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        View view = pop.getContentView();
        click(view, R.id.tv_msg); // stays open
        assertTrue(pop.isShowing());
        click(view, R.id.tv_cancel);
        assertFalse(pop.isShowing());
        // Neither the message nor cancel fired the confirm listener.
        assertEquals(0, calls.size());

        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        click(view, R.id.tv_ok);
        assertFalse(pop.isShowing());
        assertEquals(List.of("sure"), calls);
    }
}
