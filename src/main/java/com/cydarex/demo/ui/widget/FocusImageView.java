package com.cydarex.demo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The touch layer over the live preview. In manual focus a tap asks the FocusMode to focus there
 * and a two-finger pinch asks it to zoom by the ratio of the finger distances (above 1 zooms in).
 * In auto focus touches pass through.
 */
public class FocusImageView extends ImageView {

    public interface FocusMode {
        void manualFocus(float x, float y);

        void ZoomOut(double scale);
    }

    private boolean manulFocus;
    private FocusMode focusMode;
    private double lastDistance;
    private boolean pinched;

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setManulFocus(boolean manulFocus) {
        this.manulFocus = manulFocus;
    }

    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!manulFocus || focusMode == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinched = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinched = true;
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && lastDistance > 0) {
                    double d = distance(event);
                    focusMode.ZoomOut(d / lastDistance);
                    lastDistance = d;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pinched) {
                    focusMode.manualFocus(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static double distance(MotionEvent event) {
        return Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
