package beldetro.auiugsvbase.recorder

import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs

/**
 * Output settings of recorded and imported videos, one instance for the app.
 */
class RecorderConfig private constructor() {
    var gop = 250
    var fps = 30
    var videoQuality = VideoQuality.HD
    var codec = VideoCodecs.H264_HARDWARE
    /** Output width in pixels. */
    var resolution = 720
    /** Width / height: 9:16 portrait. */
    var ratio = 9f / 16f

    companion object {
        private val instance = RecorderConfig()

        fun getInstance(): RecorderConfig = instance
    }
}
