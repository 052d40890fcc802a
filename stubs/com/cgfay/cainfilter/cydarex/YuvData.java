// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex;

import android.graphics.Bitmap;

/** A decoded picture to draw: YUV bytes, their layout, time (ms) and what to draw over it. */
public class YuvData {
    private int width, height, decodeWidth, decodeHeight, colorFormat, orientation, seekType, filterType;
    private long size, time, playerpts, pts;
    private byte[] yuvBuf;
    private GroupFilters groupFilters;
    private YuvData transfer;
    private int transFerCount, transFerType;
    private Bitmap waterBitmap;

    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public int getDecodeWidth() { return decodeWidth; }
    public void setDecodeWidth(int v) { decodeWidth = v; }
    public int getDecodeHeight() { return decodeHeight; }
    public void setDecodeHeight(int v) { decodeHeight = v; }
    public int getColorFormat() { return colorFormat; }
    public void setColorFormat(int v) { colorFormat = v; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int v) { orientation = v; }
    public int getSeekType() { return seekType; }
    public void setSeekType(int v) { seekType = v; }
    public int getFilterType() { return filterType; }
    public void setFilterType(int v) { filterType = v; }
    public long getSize() { return size; }
    public void setSize(long v) { size = v; }
    public long getTime() { return time; }
    public void setTime(long v) { time = v; }
    public long getPlayerpts() { return playerpts; }
    public void setPlayerpts(long v) { playerpts = v; }
    public long getPts() { return pts; }
    public void setPts(long v) { pts = v; }
    public byte[] getYuvBuf() { return yuvBuf; }
    public void setYuvBuf(byte[] v) { yuvBuf = v; }
    public GroupFilters getGroupFilters() { return groupFilters; }
    public void setGroupFilters(GroupFilters v) { groupFilters = v; }
    public YuvData getTransfer() { return transfer; }
    public void setTransfer(YuvData v) { transfer = v; }
    public int getTransFerCount() { return transFerCount; }
    public void setTransFerCount(int v) { transFerCount = v; }
    public int getTransFerType() { return transFerType; }
    public void setTransFerType(int v) { transFerType = v; }
    public Bitmap getWaterBitmap() { return waterBitmap; }
    public void setWaterBitmap(Bitmap v) { waterBitmap = v; }
}
