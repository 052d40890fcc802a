/*
 * Draws the adapter's rows as a vertical wheel, using ScrollableView's offset. A row is centred
 * and drawn bold when its position (index times row height) equals the scroll offset. setAdapter
 * and select move the offset, and getCurrentItem turns the offset back into a row index by
 * rounding.
 */
package com.qk.zjgd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel of rows from its adapter; the middle row is the selected one. getCurrentValue is the
 * adapter's value of that row.
 */
public class WheelView extends ScrollableView {

    public interface WheelAdapter {
        int getCount();

        String getItem(int index);

        int getValue(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private WheelAdapter adapter;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 36 dp and text size 16 sp, both scaled for the display.
        itemHeight = Math.round(36 * density);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first row.
        setOffset(0);
    }

    public void select(int index) {
        // Goes through setOffset, so an index past the end lands on the last row.
        setOffset(index * itemHeight);
    }

    public int getCurrentItem() {
        // For example, offset 80 with 36 px rows gives round(2.22), which is row 2.
        return Math.round((float) getOffset() / itemHeight);
    }

    public int getCurrentValue() {
        // Needs an adapter to have been set.
        return adapter.getValue(getCurrentItem());
    }

    @Override
    protected int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for five rows unless the parent's height spec says otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        int current = getCurrentItem();
        // Draws the five visible rows plus one extra row on each side, limited to the adapter's
        // range, so rows partly shown at the edges are painted too.
        for (int i = Math.max(0, current - VISIBLE_ITEMS / 2 - 1); i <= Math.min(adapter.getCount() - 1, current + VISIBLE_ITEMS / 2 + 1); i++) {
            // Row i sits i row heights below the centre, minus the offset: with offset 72 and 36
            // px rows, row 2 lands on centerY.
            float y = centerY + i * itemHeight - getOffset();
            paint.setColor(i == current ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setFakeBoldText(i == current);
            // Moving the baseline by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(adapter.getItem(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.parseColor("#60CAE1"));
        // The two lines frame the selected row, half a row above and half a row below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
