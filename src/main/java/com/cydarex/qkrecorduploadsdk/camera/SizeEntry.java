/*
 * Wraps a Camera.Size so that lists of sizes sort in ascending order of area.
 */
package com.cydarex.qkrecorduploadsdk.camera;

import android.hardware.Camera;

class SizeEntry implements Comparable {
    private Camera.Size size;

    public SizeEntry(Camera.Size size) {
        this.size = size;
    }

    public int getWidth() {
        return this.size.width;
    }

    /**
     * The difference of the two areas: negative when this size is smaller, zero when the areas are
     * equal.
     */
    public int compareArea(SizeEntry entry) {
        return this.getWidth() * this.getHeight() - entry.getWidth() * entry.getHeight();
    }

    public int getHeight() {
        return this.size.height;
    }

    public Camera.Size getSize() {
        return this.size;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareArea((SizeEntry) o);
    }
}
