/*
 * Base for H.264 encoder tasks. It keeps the media settings, a base time, atomic send, record and
 * picture flags, and a surface and GL drawer for subclasses. It also supplies helpers that save an
 * RGBA frame as a PNG file and rearrange NV21-style YUV420 buffers by rotation routines. Encoder
 * lookup walks MediaCodecList and returns the first encoder that accepts the MIME type and an
 * allowed color format. That encoder must also pass a device-model blacklist and
 * name-prefix-by-SDK-level rules.
 */
package com.cydarex.clientsdk.live.codec;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.cydarex.clientsdk.bean.MediaInfo;
import com.cydarex.clientsdk.opengl.MediaCodecSurfaceGl;
import com.cydarex.clientsdk.opengl.QKGLSurfaceBase;
import com.cydarex.clientsdk.utils.MediaCodecUtils;
import com.cydarex.clientsdk.utils.QLog;
import com.cydarex.clientsdk.utils.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class H264BaseEncoder extends Task implements QKGLSurfaceBase.PreviewCallback  {  
    /**
     * On any device whose Build.MODEL is listed here, every codec fails the hardware check.
     */
    private static final List<String> H264_HW_EXCEPTION_MODELS = Arrays.asList("SAMSUNG-SGH-I337","Nexus 7","Nexus 4");


    protected volatile long baseTime = -1L;
    protected volatile MediaInfo mediaInfo;
    
    protected AtomicBoolean sendStatus = new AtomicBoolean(false);
    protected AtomicBoolean recordStatus = new AtomicBoolean(false);
    
    protected AtomicBoolean picStatus = new AtomicBoolean(false);
    protected String strPicPath = "";
    
    static final String QCOM_PREFIX = "OMX.qcom.";
    static final String EXYNOS_PREFIX = "OMX.Exynos.";
    static final String INTEL_PREFIX = "OMX.Intel.";
    static final String NVIDIA_PREFIX = "OMX.Nvidia.";

    /**
     * 软件实现的编码器名称前缀
     */
    static final String[] SOFTWARE_IMPLEMENTATION_PREFIXES = {
            "OMX.google.", "OMX.SEC." };
    
    public Surface mEncoderSurface;
    public MediaCodecSurfaceGl mDrawer;
    
    public H264BaseEncoder(long baseTime, MediaInfo mediaInfo){
    	this.mediaInfo = mediaInfo;
        this.baseTime = baseTime;
    }
    

    public void setSendStatus(boolean isSend) {
    	sendStatus.set(isSend);//bool类型的原子操作
    }	
    
    public void setRecordStatus(boolean isRecord) {
    	recordStatus.set(isRecord);//bool类型的原子操作
    }	
    
	public void setPicStatus(boolean isPic, String strPath) {
		synchronized (strPicPath) {
			strPicPath = strPath;
			picStatus.set(isPic);
		}
	}
    
    
    /**
     * Reads byteLength bytes from offset as four-byte pixels and fills width*height ints, so
     * byteLength should be width*height*4; for example, 640x480 needs 1228800 bytes.
     */
    public void onPictureTaken(byte[] yv12AddrForDraw, String bStrPicPath,
			int width, int height, int byteLength, int offset) {
		Log.d("strPicPath", bStrPicPath);
		int[] colors = new int[width * height];
		for (int i = offset; i < byteLength + offset; i += 4) {
			int tempColor = 0;
			// Byte i+3 becomes alpha and bytes i, i+1 and i+2 become red, green and blue,
			// repacking RGBA bytes into the ARGB_8888 int layout.
			tempColor+=(yv12AddrForDraw[i+3] & 0xFF) << 24;
			tempColor+=(yv12AddrForDraw[i] & 0xFF) << 16;
			tempColor+=(yv12AddrForDraw[i+1] & 0xFF) << 8;
			tempColor+=(yv12AddrForDraw[i+2] & 0xFF) << 0;
			colors[(i -offset) / 4] = tempColor;
		}
		IntBuffer.wrap(colors,0,width*height);
		Bitmap bitmap = Bitmap.createBitmap(colors, width, height,
				 Bitmap.Config.ARGB_8888);
		File file = new File(bStrPicPath);
		if(file.exists()){
			file.delete();
		}
		FileOutputStream outStream = null;
		try {
			outStream  = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect. The stream is flushed and
			// closed on success, and the finally block closes it in every case.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream)) {
				outStream.flush();
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}


    /**
     * 顺时针旋转90°
     * @param src
     * @param mWidth
     * @param mHeight
     * @return
     */
    public byte[] rotateYUV420Degree90(byte[] src, int mWidth, int mHeight) {
        // Y is written column by column from the bottom row up, so destination row i is source
        // column i. The result is mHeight wide and mWidth tall, in a buffer of the same size.
        byte[] dstData = new byte[mWidth * mHeight * 3 / 2];
        int index = 0;
        int wh;
        for (int i = 0; i < mWidth; i++) {
            for (int j = mHeight - 1; j >= 0; j--) {
                dstData[index++] = src[j * mWidth + i];
            }
        }
        // UV数据从末尾向前填充
        index = mWidth * mHeight * 3 / 2 - 1;
        // Chroma is filled from the end backward, reading source pair columns right to left;
        // writing byte i before byte i-1 keeps each pair in source order. For width 4 this visits
        // i=3 and i=1.
        for (int i = mWidth - 1; i > 0; i -= 2){
            wh = mWidth * mHeight;
            for (int j = 0; j < mHeight / 2; j++) {
                dstData[index--] = src[wh+i];
                dstData[index--] = src[wh + i -1];
                wh += mWidth;
            }

        }
        return dstData;
    }

    /**
     * 旋转180°
     * @param data
     * @param imageWidth
     * @param imageHeight
     * @return
     */
    private byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight) {

        // Reversing the whole Y plane turns it by 180°; for a 4x2 image, source byte 7 becomes
        // output byte 0.
        int picSize = imageWidth * imageHeight * 3 / 2;
        byte[] dst = new byte[picSize];
        int n=0;
        int wh = imageWidth * imageHeight;

        /**反转Y**/
        for (int j = wh-1; j >= 0; j--) {
            dst[n++]=data[j];
        }
        /**反转U V，每对U V保持原顺序**/
        for (int j = picSize-1; j >= wh; j -= 2) {
            // Chroma pairs are taken from the last pair backward, copying j-1 before j so the two
            // bytes of each pair keep their order.
            dst[n++]=data[j-1];
            dst[n++]=data[j];
        }
        return dst;
    }

    public byte[] rotateYUV420Degree270(byte[] src, int srcWidth, int srcHeight) {
        byte[] dst = new byte[srcWidth * srcHeight * 3 / 2];
        // This is the number of interleaved chroma rows, half the luma height: 480 gives 240.
        int srcHHalf = 0 == srcWidth && 0 == srcHeight ? 0 : srcHeight >> 1; //NV21 U V交替
        int srcHSqu = srcHeight * srcWidth;
        int n = 0;

        /**旋转Y**/
        int srcPos;
        // Y is transposed: output row i is source column i, read from top to bottom.
        for (int i = 0; i < srcWidth; i++) {
            srcPos = 0;
            for (int j = 0; j < srcHeight; j++) {
                dst[n] = src[srcPos + i];
                n++;
                srcPos += srcWidth;
            }
        }

        /**旋转U V**/
        for (int i = 0; i < srcWidth; i+=2) {
            srcPos = srcHSqu;
            for (int j = 0; j < srcHHalf; j++) {
                dst[n] = src[srcPos + i];
                dst[n+1] = src[srcPos+i+1];
                n+=2;
                srcPos+=srcWidth;
            }
        }
        // The 180° helper uses only width*height, so passing the source dimensions for the
        // transposed buffer gives the same result.
        return rotateYUV420Degree180(dst, srcWidth, srcHeight);
    }
        
    
    public abstract void release() ;

    
    /**
     * Returns the first encoder in MediaCodecList order that passes isSupportedCodec, or null.
     * Entries whose info cannot be read are skipped.
     */
    MediaCodecInfo findCodecForType(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = null;
            try {
                info = MediaCodecList.getCodecInfoAt(i);
            }catch (IllegalArgumentException e){
                QLog.e("findCodecForType","Cannot retrieve encoder codec info", e);
            }

            if (info == null || !info.isEncoder()) {
                continue;
            }
            if (isSupportedCodec(info, mimeType)) {
                return info;
            }
        }

        // No supported codec found
        return null;
    }    
    
    /**
     * Returns true if the given {@link MediaCodecInfo} support our requirement
     */
    private boolean isSupportedCodec(MediaCodecInfo info, String mimeType) {
        // Checks are applied in order: MIME type, then an allowed color format, then the model and
        // name rules.
        if (!MediaCodecUtils.codecSupportsType(info, mimeType)) {
            return false;
        }
        // Select a supported color format for the encoder
        Integer colorFormat = MediaCodecUtils.selectColorFormat(MediaCodecUtils.ENCODER_COLOR_FORMATS,
                info.getCapabilitiesForType(mimeType));
        // A null result means none of ENCODER_COLOR_FORMATS appears in the codec's capabilities.
        if (colorFormat == null){
            return false;
        }

        return isHardwareSupportedInCurrentSdkH264(info);
    }

    /**
     * check if hardware encoder is supported
     * @return
     */
    private boolean isHardwareSupportedInCurrentSdkH264(MediaCodecInfo info) {
        if (H264_HW_EXCEPTION_MODELS.contains(Build.MODEL)) {
            return false;
        }
        String name = info.getName();
        // Accepts QCOM_PREFIX names on SDK 19 and above, and EXYNOS_PREFIX, OMX.google. or
        // OMX.amlogic. names on SDK 21 and above. OMX.SEC., INTEL_PREFIX and NVIDIA_PREFIX names
        // are never accepted here.
        return (name.startsWith(QCOM_PREFIX) && Build.VERSION.SDK_INT >= 19) || (name.startsWith(EXYNOS_PREFIX) && Build.VERSION.SDK_INT >= 21) || (name.startsWith(SOFTWARE_IMPLEMENTATION_PREFIXES[0]) && Build.VERSION.SDK_INT >= 21)||(name.startsWith("OMX.amlogic.") && Build.VERSION.SDK_INT >= 21);
    }

}
