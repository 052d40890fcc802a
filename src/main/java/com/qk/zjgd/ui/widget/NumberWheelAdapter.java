package com.qk.zjgd.ui.widget;

import java.util.Locale;

/**
 * Rows are the numbers from min (inclusive) to max (exclusive) by step, two digits, followed by
 * the label; a row's value is its number.
 */
public class NumberWheelAdapter implements WheelView.WheelAdapter {
    private final int min;
    private final int max;
    private final int step;
    private final String label;

    public NumberWheelAdapter(int min, int max, int step, String label) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.label = label;
    }

    @Override
    public int getCount() {
        return (max - min + step - 1) / step;
    }

    @Override
    public String getItem(int index) {
        return String.format(Locale.CHINA, "%02d", getValue(index)) + label;
    }

    @Override
    public int getValue(int index) {
        return min + index * step;
    }
}
