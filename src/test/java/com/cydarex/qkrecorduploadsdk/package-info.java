/**
 * The record SDK's tests share one Robolectric sandbox (native graphics, the JPEG-writing
 * YuvImage of robolectric.properties here): the JVM binds a native library to one class loader,
 * and CydarexLiveJni loads "qkrecord" and "qkffmpeg".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.cydarex.qkrecorduploadsdk;

import org.robolectric.annotation.GraphicsMode;
