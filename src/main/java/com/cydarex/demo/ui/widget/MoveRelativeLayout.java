package com.cydarex.demo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A panel the user can drag around. It keeps the times of the last press and release, so a child's
 * click can tell a tap from the end of a drag (SwitchPicFragment ignores presses longer than 200 ms).
 */
public class MoveRelativeLayout extends RelativeLayout {

    private long timeEventStart;
    private long timeEventEnd;
    private float lastX, lastY;

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                timeEventStart = ev.getEventTime();
                timeEventEnd = timeEventStart;
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + ev.getRawX() - lastX);
                setTranslationY(getTranslationY() + ev.getRawY() - lastY);
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                timeEventEnd = ev.getEventTime();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public long getTimeEventStart() {
        return timeEventStart;
    }

    public long getTimeEventEnd() {
        return timeEventEnd;
    }
}
