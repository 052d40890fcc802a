package com.cydarex.qkwebrtcsdk.pickpic

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.MeteringRectangle

/**
 * Turns a touch on the preview into focus and metering regions on the sensor.
 */
class FocusOverlayManager {
    private var previewWidth = 0
    private var previewHeight = 0
    private var activeArray: Rect? = null

    fun onPreviewChanged(width: Int, height: Int, characteristics: CameraCharacteristics?) {
        previewWidth = width
        previewHeight = height
        activeArray = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
    }

    /** A square around the touch, a tenth of the sensor's short side for focus, a seventh for metering. */
    fun getFocusArea(x: Float, y: Float, isFocus: Boolean): Array<MeteringRectangle> {
        val sensor = activeArray ?: Rect(0, 0, previewWidth, previewHeight)
        if (previewWidth <= 0 || previewHeight <= 0 || sensor.isEmpty) return arrayOf()
        val half = minOf(sensor.width(), sensor.height()) / (if (isFocus) 10 else 7) / 2
        val cx = sensor.left + (x / previewWidth * sensor.width()).toInt()
        val cy = sensor.top + (y / previewHeight * sensor.height()).toInt()
        val rect = Rect(
            maxOf(sensor.left, cx - half), maxOf(sensor.top, cy - half),
            minOf(sensor.right, cx + half), minOf(sensor.bottom, cy + half)
        )
        return arrayOf(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX))
    }

    fun clearAll() {
        previewWidth = 0
        previewHeight = 0
        activeArray = null
    }
}
