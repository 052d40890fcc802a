/*
 * Declares an empty public class with no fields or methods.
 */
package com.qk.base.fileCut.customView;

public class VideoSurface {
}
