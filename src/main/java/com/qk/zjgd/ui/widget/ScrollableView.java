/*
 * Base for views whose rows scroll when dragged. Subclasses give the row height and the row count
 * and read getOffset when drawing. Touches move a clamped pixel offset, and releasing snaps it to
 * a whole row and calls the listener.
 */
package com.qk.zjgd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view whose rows scroll vertically under the finger. On release it settles on the nearest row
 * and tells its ScrollListener.
 */
public abstract class ScrollableView extends View {

    public interface ScrollListener {
        void onScrollEnd(View v);
    }

    private ScrollListener scrollListener;
    private float lastY;
    /**
     * Pixels scrolled from the first row.
     */
    private int offset;

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected abstract int getItemHeight();

    protected abstract int getItemCount();

    protected int getOffset() {
        return offset;
    }

    protected void setOffset(int offset) {
        // The offset is clamped between 0 and the top of the last row: 5 rows of 36 px allow 0 to
        // 144, and no rows allow only 0.
        int max = Math.max(0, (getItemCount() - 1) * getItemHeight());
        this.offset = Math.max(0, Math.min(max, offset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down (y grows) lowers the offset, which brings earlier rows into view.
                setOffset(offset - Math.round(event.getY() - lastY));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest row: offset 50 with 36 px rows gives round(1.39) = 1, so
                // the offset becomes 36. The listener is called on every release or cancel, even
                // when nothing moved.
                setOffset(Math.round((float) offset / getItemHeight()) * getItemHeight());
                if (scrollListener != null) {
                    scrollListener.onScrollEnd(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
