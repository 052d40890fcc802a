// Stand-in for CainCamera's cainfilter renderer (com.cgfay.cainfilter, not served): plain, no GL.
package com.cgfay.cainfilter.utils;

public class TextureRotationUtils {
    private static boolean backReverse = false;

    public static void setBackReverse(boolean reverse) {
        backReverse = reverse;
    }
}
