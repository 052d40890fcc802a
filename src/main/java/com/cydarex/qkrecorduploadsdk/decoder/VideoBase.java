/*
 * Default player that the decoder pulls packets from and passes frames to; every method is a
 * placeholder, and getAscynBean returns a new AscynBean on each call.
 */
package com.cydarex.qkrecorduploadsdk.decoder;

import com.cgfay.cainfilter.cydarex.YuvData;

public class VideoBase {
    public AscynBean getAscynBean() {
        return new AscynBean();
    }

    public void display(byte[] buf, String str) {
    }

    public void setYuvData(YuvData yubvData) {
    }

}
