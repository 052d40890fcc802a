package com.qk.zjgd.ui.widget;

/**
 * Rows are the given strings; a row's value is its index.
 */
public class ArrayWheelAdapter implements WheelView.WheelAdapter {
    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return items[index];
    }

    @Override
    public int getValue(int index) {
        return index;
    }
}
