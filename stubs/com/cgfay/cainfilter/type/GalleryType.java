// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.type;

public enum GalleryType {
    PICTURE, VIDEO, GIF, AUDIO
}
