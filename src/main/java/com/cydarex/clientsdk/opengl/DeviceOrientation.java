package com.cydarex.clientsdk.opengl;

/**
 * How the device is held: upright, turned to the right (landscape), upside down, turned to the
 * left.
 */
public enum DeviceOrientation {
    DeviceOrientationPortrait,
    DeviceOrientationRightLad,
    DeviceOrientationDown,
    DeviceOrientationLeftLad,
}
