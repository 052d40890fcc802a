// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex;

/** Picture adjustments applied when a frame is drawn. */
public class GroupFilters {
    private float saturation = 1.0f;
    private float brightness = 0.0f;
    private float contrast = 1.0f;
    private float sharpness = 0.0f;
    private float hue = 0.0f;

    public float getSaturation() { return saturation; }
    public void setSaturation(float v) { saturation = v; }
    public float getBrightness() { return brightness; }
    public void setBrightness(float v) { brightness = v; }
    public float getContrast() { return contrast; }
    public void setContrast(float v) { contrast = v; }
    public float getSharpness() { return sharpness; }
    public void setSharpness(float v) { sharpness = v; }
    public float getHue() { return hue; }
    public void setHue(float v) { hue = v; }
}
