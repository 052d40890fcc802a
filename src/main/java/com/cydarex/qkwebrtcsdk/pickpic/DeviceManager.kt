package com.cydarex.qkwebrtcsdk.pickpic

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size

/**
 * The cameras of the device and the preview sizes they support. cameraManager may be cleared by a
 * released camera; it is looked up again on the next read.
 */
class DeviceManager(context: Context) {
    private val mContext: Context = context.applicationContext

    var cameraManager: CameraManager? = null
        get() {
            if (field == null) {
                field = mContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            }
            return field
        }

    fun getCameraIdList(): Array<String>? = cameraManager?.cameraIdList

    fun getCharacteristics(cameraId: String): CameraCharacteristics =
        cameraManager!!.getCameraCharacteristics(cameraId)

    fun getConfigMap(cameraId: String): StreamConfigurationMap =
        getCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

    /** The preview size nearest the wish on the front (or back) camera. */
    fun getAdjustPreviewSize(isFront: Boolean, width: Int, height: Int): Size {
        val facing = if (isFront) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        val id = getCameraIdList()?.firstOrNull { getCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing }
            ?: return Size(width, height)
        return getAdjustPreviewSize(id, width, height)
    }

    /**
     * The size itself when the camera has it; else the one of the same aspect nearest in area;
     * else the one nearest in area. Width and height are taken in landscape order.
     */
    fun getAdjustPreviewSize(cameraId: String, width: Int, height: Int): Size {
        val sizes = getConfigMap(cameraId).getOutputSizes(SurfaceTexture::class.java)
        if (sizes.isNullOrEmpty()) return Size(width, height)
        val w = maxOf(width, height)
        val h = minOf(width, height)
        sizes.firstOrNull { it.width == w && it.height == h }?.let { return it }
        val area = w.toLong() * h
        val sameAspect = sizes.filter { it.width.toLong() * h == it.height.toLong() * w }
        val candidates = if (sameAspect.isNotEmpty()) sameAspect else sizes.toList()
        return candidates.minByOrNull { Math.abs(it.width.toLong() * it.height - area) }!!
    }
}
