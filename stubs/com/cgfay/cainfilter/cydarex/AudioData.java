// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.cydarex;

/** A chunk of 16-bit PCM and its time (ms) handed to the recorder. */
public class AudioData {
    private byte[] data;
    private long pts;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public long getPts() { return pts; }
    public void setPts(long pts) { this.pts = pts; }
}
