/*
 * Runs one Camera2 device and sends its preview two ways: into a WebRTC SurfaceTextureHelper,
 * whose texture frames go to a CapturerObserver, and into an ImageReader, whose YUV_420_888 images
 * are repacked into byte arrays for a Callback. Call init first, optionally changePreview, then
 * createCamera, which starts listening on the helper and opens the camera. The chain then runs
 * onOpened, createPreview, createCaptureSessionWithData, and finally a repeating preview request
 * once the session is configured. changePreview sets previewSize and orientation, which the
 * texture, buffer and reader sizing read later. Flash, focus and zoom all reuse the shared
 * mPreviewRequestBuild and mCaptureSession. releaseCamera tears everything down and drops the
 * manager, so init must run again before reuse.
 */
package com.cydarex.qkwebrtcsdk.pickpic

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.WindowManager
import android.widget.Toast

import com.cydarex.clientsdk.opengl.DeviceOrientation

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Arrays

import org.webrtc.CapturerObserver
import org.webrtc.SurfaceTextureHelper
import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame

class SingleCamera {
    private val TAG = "SingleCamera"
    /**
     * Application context set by init; getFrameOrientation dereferences it with !!, so init must
     * run before createCamera.
     */
    private var mContext: Context? = null
    private var capturerObserver: CapturerObserver? = null
    /**
     * Supplies camera ids, characteristics and output size configs; releaseCamera sets it to null,
     * after which openCamera opens nothing until init runs again.
     */
    private var mManger: DeviceManager? = null
    var mPreviewSurface: Surface? = null
    /**
     * Builder shared by preview, flash, focus and zoom; each value set on it stays, so later
     * requests built from it keep earlier flash, crop and focus settings.
     */
    private var mPreviewRequestBuild: CaptureRequest.Builder? = null
    private var mCameraDevice: CameraDevice? = null
    private var mPreviewImageReader: ImageReader? = null

    private var callback: Callback? = null

    /**
     * In portrait, changePreview stores this swapped to height-by-width, so each reader of it
     * below swaps it back or not depending on orientation.
     */
    var previewSize: Size = Size(1280, 720)
        private set

    /**
     * Created on the main looper in openCamera, so device callbacks, session callbacks and YUV
     * repacking all run on the main thread.
     */
    private var mBackgroundHandler: Handler? = null

    /**
     * changePreview stores Portrait for both Portrait and Down, so later checks only need to test
     * Portrait.
     */
    private var orientation: DeviceOrientation = DeviceOrientation.DeviceOrientationPortrait

    /**
     * Gates YUV output: while false, or while no Callback is set, each image is closed without
     * conversion.
     */
    var isReturnData = false

    private var mCaptureSession: CameraCaptureSession? = null
    private val mRequestMgr = RequestManager()
    private var mCharacteristics: CameraCharacteristics? = null

    var mSurfaceTextureHelper: SurfaceTextureHelper? = null



    private var isFront = false;
    fun isFrontCamera(): Boolean {
        return isFront;
    }

    fun init(context: Context, capturerObserver: CapturerObserver) {
        init(null, context, capturerObserver)
    }

    /**
     * A null manager builds a new DeviceManager from the application context.
     */
    fun init(manager: DeviceManager?, context: Context, capturerObserver: CapturerObserver) {
        mContext = context.applicationContext;
        if (manager == null) {
            mManger = DeviceManager(mContext!!);
        } else {
            mManger = manager
        }
        this.capturerObserver = capturerObserver
    }


    var mFocusManager: FocusOverlayManager = FocusOverlayManager()

    /** 打开 闪光灯 */
    @Throws(CameraAccessException::class)
    fun openFlash(open: Boolean) {
        // Sets FLASH_MODE on the shared builder and reissues the repeating request with no capture
        // callback, so recycle stops running until another request reinstalls mPreviewCallback;
        // nothing is sent while there is no session.
        Log.e(TAG, "openFlash()")
        if (open) {
            mPreviewRequestBuild?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            mCaptureSession?.setRepeatingRequest(mPreviewRequestBuild!!.build(), null, null);
        } else {
            mPreviewRequestBuild?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            mCaptureSession?.setRepeatingRequest(mPreviewRequestBuild!!.build(), null, null);
        }
    }

    val MAIN_ID = "0"
    /**
     * Resolves the id, hands its characteristics to the request manager and opens the device
     * asynchronously; onOpened continues with createPreview, and a failure at open time or through
     * onError shows a toast on the main thread.
     */
    fun openCamera(isFront: Boolean) {
        mContext ?: return
        var cameraId = getCameraId(isFront);
        mCameraId = cameraId
        Log.d(TAG, "mCameraId:${mCameraId}")
        this.isFront = isFront
        // Must follow the mCameraId assignment because getCharacteristics looks up by mCameraId.
        mRequestMgr.setCharacteristics(getCharacteristics())
        mBackgroundHandler = Handler(Looper.getMainLooper())
        try {
            mManger?.cameraManager?.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    mCameraDevice = camera
                    createPreview()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    camera.close()
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        mContext?.apply {
                            Toast.makeText(mContext, "打开摄像头失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            }, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e("error", e.reason.toString())
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                mContext?.apply {
                    Toast.makeText(mContext, "打开摄像头失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Set by openCamera; changePreview and getCharacteristics read it, so a changePreview before
     * openCamera uses the previous or default id.
     */
    private var mCameraId = "0"
    /** 创建 预览会话 */
    private fun createPreview() {
        try {
            // Camera buffers are sized width-over-height in landscape terms: a portrait
            // previewSize of 720x1280 gives a default buffer size of 1280x720.
            if (orientation == DeviceOrientation.DeviceOrientationPortrait || orientation == DeviceOrientation.DeviceOrientationDown) {
                mSurfaceTextureHelper?.surfaceTexture!!.setDefaultBufferSize(previewSize.height, previewSize.width)
            } else {
                mSurfaceTextureHelper?.surfaceTexture!!.setDefaultBufferSize(previewSize.width, previewSize.height)
            }

            // Wraps the helper's texture, so createCamera must have set mSurfaceTextureHelper;
            // otherwise the !! above throws a NullPointerException, which this catch does not
            // handle.
            mPreviewSurface = Surface(mSurfaceTextureHelper?.surfaceTexture)
            createCaptureSessionWithData()
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    //创建预览会话
    @Throws(CameraAccessException::class)
    fun createCaptureSessionWithData() {
        //初始化构建者
        mPreviewRequestBuild = mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        // The request streams to both the texture surface and the image reader, so both surfaces
        // also have to be listed in the session outputs below.
        mPreviewRequestBuild?.addTarget(mPreviewSurface!!)

        // A new ImageReader is created each time a session is built.
        initImageReader()
        mPreviewRequestBuild?.addTarget(mPreviewImageReader!!.surface)
        //创建会话
        mCameraDevice?.createCaptureSession(
            Arrays.asList(
                mPreviewSurface,
                mPreviewImageReader?.surface
            ), object : CameraCaptureSession.StateCallback() {
                //成功
                override fun onConfigured(session: CameraCaptureSession) {
                    //当摄像头已经准备好时，开始显示预览
                    mCaptureSession = session;
                    // The request manager derives the first preview request from the builder; it
                    // is then repeated with mPreviewCallback attached.
                    val previewRequest = mRequestMgr.getPreviewRequest(mPreviewRequestBuild)
                    try {
                        sendRepeatingRequest(previewRequest, mPreviewCallback)
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    }
                }

                //失败
                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Log.e(TAG, "ConfigureFailed. session: mCaptureSession")
                }
            }, mBackgroundHandler
        )
    }

    fun changePreview(width: Int, height: Int, orientation: DeviceOrientation) {
        Log.d(TAG, "changePreview width:${width}  height:${height}");
        val configMap = mManger!!.getConfigMap(mCameraId)
        val outputSizes = configMap.getOutputSizes(SurfaceTexture::class.java)
        if (outputSizes.size > 0) {
            val size = outputSizes.size - 1
            for (index in 0..size) {
                val w = outputSizes[index].width
                val h = outputSizes[index].height
            }
        }

        // Only 1920x1080, 960x540 and 640x360 are kept as given; any other pair, such as 800x600,
        // falls back to 1280x720 before the manager adjusts the choice for mCameraId.
        if (width == 1920 && height == 1080) {
            previewSize = Size(1920, 1080)
        } else if (width == 960 && height == 540) {
            previewSize = Size(960, 540)
        } else if (width == 640 && height == 360) {
            previewSize = Size(640, 360)
        } else {
            previewSize = Size(1280, 720)
        }
        previewSize = mManger!!.getAdjustPreviewSize(mCameraId, previewSize.width, previewSize.height)

        // Portrait and Down swap the size, so 1280x720 becomes 720x1280, and record Portrait;
        // other orientations keep width-by-height and set isLand. Only sessions and textures
        // created afterwards see these values, so this must run before createCamera.
        if (orientation == DeviceOrientation.DeviceOrientationPortrait || orientation == DeviceOrientation.DeviceOrientationDown) {
            previewSize = Size(previewSize.height, previewSize.width)
            this.orientation = DeviceOrientation.DeviceOrientationPortrait
            isLand = false;
        } else {
            this.orientation = orientation
            isLand = true;
        }

    }

    /**
     * Reported to onYuvByte; it stays true until changePreview sees a portrait orientation.
     */
    private var isLand: Boolean = true;
    //图像读取
    private fun initImageReader() {
        // Same orientation test as createPreview, since Down was already folded into Portrait; the
        // reader holds at most two images, so each acquired image must be closed to keep frames
        // arriving.
        if (orientation == DeviceOrientation.DeviceOrientationPortrait) {
            mPreviewImageReader = ImageReader.newInstance(previewSize.height, previewSize.width, ImageFormat.YUV_420_888, 2);
        } else {
            mPreviewImageReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 2);
        }
        mPreviewImageReader?.setOnImageAvailableListener(onImageAvailableListener, mBackgroundHandler)
    }

    //相机数据回调
    private val onImageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        mBackgroundHandler?.post {
            var t = Thread.currentThread().name
            // The listener already runs on mBackgroundHandler; the post moves the work to a later
            // message on the same looper.
            var image = reader?.acquireNextImage();
            if (image != null) {
                val width = image.width
                val height = image.height
                if (callback == null || !isReturnData) {
                    image.close();
                    return@post
                }
                var isPixelStrideChanged = false
                val len = image.planes.size
                var index = 0
                // Any plane whose pixel stride is not 1 means interleaved chroma, which selects
                // the NV21 path below and reports format 1.
                while (index < len) {
                    //  planes = 3   plane[0](datas[y], pixelStride[1], rowStride[1920]) plane[1](datas[u], pixelStride[2], rowStride[960]) plane[0](datas[v], pixelStride[2], rowStride[960])
                    //  yuv 420 格式  一个 YUV420格式图像一共由         plane[0] + plane[1] + plane[2] 组成
                    //  USE_MODE_0    plane[0]datas y plane[1]datas uv plane[2]null
                    //  USE_MODE_1    plane[0]datas y plane[1]datas u plane[2]datas v
                    //  如果不是 USE_MODE_0 ，而实际 是 plane[0]datas y plane[1]datas uv plane[2]null 时
                    //  源码中 可能会走到这个 逻辑
                    if (image.planes[index].pixelStride != 1) {
                        isPixelStrideChanged = true
                        break
                    }
                    if (++index >= len) {
                        break
                    }
                }
                var yuvBytes = ByteArray(0)
                val bufferY = image.planes[0].buffer
                val remainingY = bufferY.remaining()
                val bufferU = image.planes[1].buffer
                val remainingU = bufferU.remaining()
                val bufferV = image.planes[2].buffer
                val remainingV = bufferV.remaining()
                if (bufferY.hasArray()) {
                    Log.d(TAG, "bufferY.hasArray()")
                }
                Log.d(TAG, "bufferY.hasArray()")
                if (!isPixelStrideChanged) {
                    // Planar path: writes Y, then V, then U, and uses remainingU as the length of
                    // both chroma planes; reported as format 0.
                    val totalSize = remainingY + remainingU + remainingV
                    yuvBytes = ByteArray(totalSize)
                    bufferY.get(yuvBytes, 0, remainingY)
                    bufferV.get(yuvBytes, remainingY, remainingU)
                    bufferU.get(yuvBytes, remainingY + remainingU, remainingU)
                } else {
                    //  如果不是GPU转换而是直接copy 需要判断u v的长度 ，否则很有可能会java.lang.IllegalArgumentException: newPosition > limit: (279600 > 279540)
                    val yAll = ByteArray(bufferY.capacity())
                    // The strided path copies each buffer's full capacity rather than only its
                    // remaining bytes.
                    bufferY.get(yAll)
                    val uvAll = ByteArray(bufferU.capacity())
                    bufferU.get(uvAll)
                    val vAll = ByteArray(bufferV.capacity())
                    bufferV.get(vAll)

                    // 判断 v 平面与 u 平面是否为同一块交错的 uv 数据（相邻字节互换）
                    var n = 20
                    // n is capped at remainingV rounded down to an even number; for example,
                    // remainingV 15 gives n 14.
                    if (n > remainingV) {       //同时判断但不能越界
                        if (remainingV % 2 == 1) {
                            n = remainingV - 1
                        } else {
                            n = remainingV
                        }
                    }
                    var isAllfloat128 = true
                    var index = 0
                    // index advances before the reads, so the pairs at 2, 4, up to n are compared;
                    // one mismatch clears isAllfloat128.
                    while (index < n) {
                        index += 2
                        val byteU = uvAll[index]
                        val byteU1 = uvAll[index + 1]
                        val byteV1 = vAll[index + 1]
                        val byteV = vAll[index]
                        if (byteU != byteV1 || byteU1 != byteV) {
                            isAllfloat128 = false
                        }
                    }
                    // One byte per chroma position, and an odd remainingV is rounded up: Y 921600
                    // plus V 460799 plus 1 gives 1382400.
                    var nv21Size = remainingY + remainingV
                    if (remainingV % 2 == 1) {
                        nv21Size++
                    }
                    yuvBytes = if (isAllfloat128) {        // v 平面已是 vu 交错数据，直接拷贝
                        val nv21Bytes = ByteArray(nv21Size)
                        System.arraycopy(yAll, 0, nv21Bytes, 0, remainingY)
                        System.arraycopy(vAll, 0, nv21Bytes, remainingY, remainingV)
                        // An odd-length V buffer leaves the last slot empty, and the final U byte
                        // fills it.
                        if (remainingV % 2 == 1) {
                            nv21Bytes[nv21Size - 1] = uvAll[remainingU - 1]
                        }
                        nv21Bytes
                    } else {
                        val nv21Bytes = ByteArray(nv21Size)
                        System.arraycopy(yAll, 0, nv21Bytes, 0, remainingY)
                        // Otherwise V and U are read from each even index of their own planes and
                        // written as V,U pairs after Y; if the two plane lengths differ, the
                        // chroma area stays zero.
                        if (remainingV == remainingU) {
                            var i = 0
                            while (i < remainingV) {
                                val u = uvAll[i]
                                val v = vAll[i]
                                nv21Bytes[i + remainingY] = v
                                nv21Bytes[i + remainingY + 1] = u
                                i += 2
                            }
                        }
                        nv21Bytes
                    }
                }
                Log.d(TAG, "width:${width} height:${height}")
                // Width and height come from the image, not previewSize; format is 1 for the NV21
                // path and 0 for the planar path.
                callback?.onYuvByte(yuvBytes, width, height, if (isPixelStrideChanged) 1 else 0, isFront, isLand)
                image.close();
            } else {
                Log.d(TAG, "image is null")
            }

        }
    }

    /**
     * Returns the first id whose LENS_FACING matches and caches its characteristics in
     * mCharacteristics; no manager, no match, or any exception (including a missing LENS_FACING)
     * yields "0".
     */
    fun getCameraId(isFront: Boolean): String {
        try {
            val ids = mManger?.getCameraIdList()
            if (ids != null) {
                for (id in ids) {
                    val characteristics = mManger!!.getCharacteristics(id)
                    val facing = characteristics.get(CameraCharacteristics.LENS_FACING)!!
                    if (isFront && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        mCharacteristics = characteristics
                        return id
                    }
                    if (!isFront && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        mCharacteristics = characteristics
                        return id
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error during camera initialize")
        }
        return "0"
    }

    fun releaseCamera() {
        Log.e("SingleCamera", "releaseCamera")
        // The field is cleared before close, so sendRepeatingRequest and sendCaptureRequest called
        // afterwards see null; close runs under the session's own monitor.
        mCaptureSession?.run {
            mCaptureSession = null
            synchronized(this) {
                close()
            }
        }

        mCameraDevice?.close()
        mCameraDevice = null
        mPreviewImageReader?.close()
        mPreviewImageReader = null
        mPreviewSurface?.release()
        mPreviewSurface = null
        // Drops the manager's CameraManager and the manager itself, so init must run again before
        // a later createCamera can open a device.
        mManger?.cameraManager = null
        mManger = null
        callback?.release()
        mBackgroundHandler = null
        mFocusManager.clearAll()
        // Stops forwarding texture frames; the helper itself is not disposed here.
        mSurfaceTextureHelper?.stopListening()
    }

    //开启预览
    fun createCamera(mCameraId: Int, mSurfaceTextureHelper: SurfaceTextureHelper): Int {
        // Needs init first, because this log already calls getFrameOrientation, which reads
        // mContext.
        Log.e(TAG, "createCamera():${previewSize.width} height:${previewSize.height}")
        Log.e(TAG, "getFrameOrientation():${getFrameOrientation()}")
        this.mSurfaceTextureHelper = mSurfaceTextureHelper
        // Both branches give the same texture size: a portrait 720x1280 is passed as is, and a
        // landscape 1280x720 is swapped to 720x1280.
        if (orientation == DeviceOrientation.DeviceOrientationPortrait || orientation == DeviceOrientation.DeviceOrientationDown) {
            mSurfaceTextureHelper.setTextureSize(previewSize.width, previewSize.height)
        } else {
            mSurfaceTextureHelper.setTextureSize(previewSize.height, previewSize.width)
        }
        // Each texture frame is mirrored for the front camera with no rotation, tagged with
        // getFrameOrientation, handed to the observer and then released.
        mSurfaceTextureHelper.startListening { frame ->
            val mTextureBuffer = frame.buffer as TextureBufferImpl
            val rotatedTextureBuffer =
                createTextureBufferWithModifiedTransformMatrix(mTextureBuffer, isFrontCamera(), 0)
            val internalFrame = VideoFrame(rotatedTextureBuffer, getFrameOrientation(), frame.timestampNs)
            capturerObserver?.onFrameCaptured(internalFrame)
            internalFrame.release()
        }

        // Ids other than 0 and 1 open no camera, yet the texture id is still reported and
        // returned.
        when (mCameraId) {
            0 -> {
                openCamera(false);
            }
            1 -> {
               openCamera(true);
            }
        }

        callback?.onDisplay(mSurfaceTextureHelper.oesTextureId)
        return mSurfaceTextureHelper.oesTextureId
    }

    interface Callback {
        fun onYuvByte(
            data: ByteArray?,
            width: Int,
            height: Int,
            format: Int,
            isFront: Boolean,
            isLand: Boolean
        )

        fun onDisplay(textureId: Int)
        fun release()
    }

    interface VideoRawDataCallback {
        fun onVideoData()
    }

    
    /**
     * Looks up the superclass field mResults once by reflection and caches it in sTargetField; the
     * method is invoked on it only when mTargerMethod is set, and any reflection failure is
     * printed and ignored.
     */
    private fun recycle(result: TotalCaptureResult) {
        try {
            if (sTargetField == null) {
                val superclass = result.javaClass.superclass
                sTargetField = superclass!!.getDeclaredField("mResults")
                sTargetField?.isAccessible = true
            }
            mTargerMethod?.invoke(sTargetField!!.get(result))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Completion callback for the repeating preview request; each completed result is passed to
     * recycle.
     */
    private val mPreviewCallback = object : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureProgressed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            partialResult: CaptureResult
        ) {
            super.onCaptureProgressed(session, request, partialResult)
        }

        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            recycle(result)
        }
    }

    var sTargetField: Field? = null
    var mTargerMethod: Method? = null


    /**
     * 设置数据回调接口
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Requires a configured session and a non-null request; access and state errors are only
     * logged.
     */
    fun sendRepeatingRequest(request: CaptureRequest?, callback: CameraCaptureSession.CaptureCallback?) {
        try {
            mCaptureSession!!
                .setRepeatingRequest(request!!, callback, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "send repeating request error:" + e.message)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "send repeating request error:" + e.message)
        }
    }

    /**
     * Looks up by mCameraId, so the result follows the id last set by openCamera; returns null
     * without a manager or on an access error.
     */
    fun getCharacteristics(): CameraCharacteristics? {
        try {
            mManger?.apply {
                return getCharacteristics(mCameraId)
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        return null;
    }


    /**
     * The focus manager maps the touch point to focus and metering regions using the current
     * surface size and camera characteristics; the regions are then repeated before the trigger is
     * sent.
     */
    fun manualFocus(x: Float, y: Float, surfaceWidth: Int, surfaceHeight: Int) {
        mFocusManager.apply {
            onPreviewChanged(surfaceWidth, surfaceHeight, this@SingleCamera.getCharacteristics());
            val focusArea = getFocusArea(x, y, true);
            val meteringArea = getFocusArea(x, y, false);
            val builder = getPreviewBuilder()
            if (builder != null) {
                var request: CaptureRequest = mRequestMgr.getTouch2FocusRequest(builder, focusArea, meteringArea)
                sendRepeatingRequest(request, mPreviewCallback)
                // The focus scan is started by a single capture that carries AF_TRIGGER_START, not
                // by the repeating request.
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
                request = builder.build()
                sendCaptureRequest(request, null, mBackgroundHandler)
                // Resetting to IDLE on the shared builder keeps later requests built from it from
                // starting another focus scan.
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
            }
        }
    }

    fun autoFocus() {
        // Switches the repeating request to continuous-picture autofocus; throws if no preview
        // builder has been built yet.
        var request: CaptureRequest = mRequestMgr.getFocusModeRequest(getPreviewBuilder(), CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        sendRepeatingRequest(request, mPreviewCallback)
    }

    fun zoomOut(zoom: Float) {
        // A null rect leaves the preview unchanged; otherwise the crop region stays in the shared
        // builder for every later request.
        val rect = mRequestMgr.getRectByZoom(zoom)
        if (rect != null) {
            var request: CaptureRequest
            val builder = getPreviewBuilder()
            builder.set(CaptureRequest.SCALER_CROP_REGION, rect)
            request = builder.build()
            sendRepeatingRequest(request, mPreviewCallback)
        }
    }

    /**
     * Throws a NullPointerException until createCaptureSessionWithData has created the builder.
     */
    private fun getPreviewBuilder() = mPreviewRequestBuild!!

    fun sendCaptureRequest(
        request: CaptureRequest,
        callback: CameraCaptureSession.CaptureCallback?,
        handler: Handler?
    ) {
        try {
            // A one-shot capture rather than a repeating one; errors are handled the same way as
            // in sendRepeatingRequest.
            mCaptureSession!!.capture(request, callback, handler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "send capture request error:" + e.message)
        } catch (e: IllegalStateException) {
            Log.e(TAG, "send capture request error:" + e.message)
        }
    }

    /**
     * The back camera inverts the display rotation, so display 90 gives 270 and display 0 gives
     * 360 % 360 = 0; the front camera passes the rotation through.
     */
    private fun getFrameOrientation(): Int {
        var rotation: Int = getDeviceOrientation(mContext!!.applicationContext)
        if (!isFrontCamera()) {
            rotation = 360 - rotation
        }
        return rotation % 360
    }

    fun createTextureBufferWithModifiedTransformMatrix(
        buffer: TextureBufferImpl,
        mirror: Boolean,
        rotation: Int
    ): VideoFrame.TextureBuffer {
        val transformMatrix = Matrix()
        // Perform all transformations around the [0.5 - 0.5] coordinate system multiplying the matrices from right to left.
        // The last transformation is the first to be applied on the coordinates.
        // Transform matrix is applied to srcCoords to obtain the final texture coordinates in:
        // vec2 samplingCoords = (textureMatrix * vec4(srcCoords.x, srcCoords.y, 0, 1)).xy;
        transformMatrix.preTranslate(0.5f, 0.5f)

        // With rotation 0, the mirror maps x to 1 - x: for example, 0.2 becomes -0.3 after
        // centering, 0.3 after the flip and 0.8 after shifting back.
        if (mirror) {
            transformMatrix.preScale(-1f, 1f) // Mirror the image horizontally.
        }

        transformMatrix.preRotate(rotation.toFloat()) // Rotate the image clockwise.

        transformMatrix.preTranslate(-0.5f, -0.5f)
        return buffer.applyTransformMatrix(transformMatrix, buffer.width, buffer.height)
    }


    fun getDeviceOrientation(context: Context): Int {
        val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Maps the default display's rotation constant to degrees; any other value counts as 0.
        val orientation = when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 ->
                90
            Surface.ROTATION_180 ->
                180
            Surface.ROTATION_270 ->
                270
            else ->
                0
        }
        return orientation
    }
}
