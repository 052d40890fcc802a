/*
 * The filters switchFilter accepts: no filter or beautify.
 */
package com.cydarex.clientsdk.opengl;

public enum QKGLSurfaceType {
    NONE,
    BEAUTY,
}
