/*
 * Reads the editor project's playback rate from its time filters.
 */
package beldetro.auiugsvbase.editor.common.util

import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.TimeEffectType

class SpeedUtil {
    companion object {

        fun getSpeed(editor:AliyunIEditor):Float{
            val filters = editor.editorProject.allTimeFilters
            for (filter in filters) {
                // The first rate-type filter wins, and its param is the speed.
                if (TimeEffectType.TIME_EFFECT_TYPE_RATE.ordinal == filter.timeFilterType) {
                    return filter.param
                }
            }
            // Without such a filter, the speed is normal, 1.
            return 1f
        }
    }
}
