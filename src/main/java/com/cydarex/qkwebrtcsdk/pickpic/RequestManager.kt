/*
 * Sets capture request keys for preview, touch focus and focus mode on a builder the caller passes
 * in, and works out the sensor crop for a zoom factor. Focus support and crop bounds come from the
 * characteristics given to setCharacteristics. Without them, continuous video focus is never set
 * and getRectByZoom returns null.
 */
package com.cydarex.qkwebrtcsdk.pickpic

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle

/**
 * Builds the preview, focus and zoom requests for the open camera.
 */
class RequestManager {
    private var characteristics: CameraCharacteristics? = null

    fun setCharacteristics(characteristics: CameraCharacteristics?) {
        this.characteristics = characteristics
    }

    private fun supportsAf(mode: Int): Boolean =
        characteristics?.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)?.contains(mode) == true

    fun getPreviewRequest(builder: CaptureRequest.Builder?): CaptureRequest {
        builder!!.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
        // Continuous video focus is set only where the camera lists it; otherwise the builder
        // keeps whatever AF mode it already had.
        if (supportsAf(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
        }
        return builder.build()
    }

    fun getTouch2FocusRequest(builder: CaptureRequest.Builder, focusArea: Array<MeteringRectangle>, meteringArea: Array<MeteringRectangle>): CaptureRequest {
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        builder.set(CaptureRequest.CONTROL_AF_REGIONS, focusArea)
        builder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringArea)
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
        return builder.build()
    }

    fun getFocusModeRequest(builder: CaptureRequest.Builder, focusMode: Int): CaptureRequest {
        builder.set(CaptureRequest.CONTROL_AF_MODE, focusMode)
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
        return builder.build()
    }

    /** The centred crop for a zoom factor; null outside 1..the camera's maximum digital zoom. */
    fun getRectByZoom(zoom: Float): Rect? {
        val sensor = characteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return null
        // With no reported maximum, only zoom 1 (the full array) passes the check below.
        val max = characteristics?.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1f
        if (zoom < 1f || zoom > max) return null
        val w = (sensor.width() / zoom).toInt()
        val h = (sensor.height() / zoom).toInt()
        // Halving the leftover width and height centres the crop, offset by the array's own left
        // and top. Example: a 4000x3000 array at 0,0 with zoom 2 gives w 2000, h 1500, left 1000,
        // top 750, so the crop is (1000, 750, 3000, 2250).
        val left = sensor.left + (sensor.width() - w) / 2
        val top = sensor.top + (sensor.height() - h) / 2
        return Rect(left, top, left + w, top + h)
    }
}
