/*
 * Builds a see-through text overlay in code with three rows: CPU load, the main push's encoder
 * report and the preview push's encoder report. Callers feed it report arrays through the two
 * update methods. The CPU row refreshes only together with main-push updates, and only after
 * setCpuMonitor was called. showHide flips a flag that both the current view and any later
 * onCreateView read.
 */
package com.qk.zjgd.rtc.cloud

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.cydarex.qkwebrtcsdk.util.CpuMonitor

import org.webrtc.StatsReport

/**
 * The call's statistics overlay: the main push's and the preview push's encoder reports as they
 * arrive (every 2 s), and the CPU load when a monitor is set. Hidden until showHide.
 */
class HudFragment : Fragment() {
    private var cpuMonitor: CpuMonitor? = null
    private var tvEncoder: TextView? = null
    private var tvEncoderLow: TextView? = null
    private var tvCpu: TextView? = null
    private var isShown = false

    fun setCpuMonitor(cpuMonitor: CpuMonitor) {
        this.cpuMonitor = cpuMonitor
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // Alpha 0x99 over black gives a dim, see-through background.
        layout.setBackgroundColor(0x99000000.toInt())
        tvCpu = TextView(context)
        tvEncoder = TextView(context)
        tvEncoderLow = TextView(context)
        // All three TextViews were created just above, so the !! cannot fail here.
        for (tv in arrayOf(tvCpu, tvEncoder, tvEncoderLow)) {
            tv!!.setTextColor(Color.WHITE)
            tv.textSize = 10f
            layout.addView(tv)
        }
        // Applies the stored flag, so a view rebuilt after showHide keeps its shown or hidden
        // state.
        layout.visibility = if (isShown) View.VISIBLE else View.GONE
        return layout
    }

    fun showHide() {
        isShown = !isShown
        // Before the view exists, only the flag changes; onCreateView applies it later.
        view?.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    fun updateEncoderStatistics(reports: Array<StatsReport>?) {
        tvEncoder?.text = "main\n" + format(reports)
        cpuMonitor?.let {
            val usage = it.getCpuUsage()
            // A negative reading is skipped, and the CPU row keeps its last text.
            if (usage >= 0) tvCpu?.text = "CPU $usage%"
        }
    }

    fun updateLowEncoderStatistics(reports: Array<StatsReport>?) {
        tvEncoderLow?.text = "preview\n" + format(reports)
    }

    private fun format(reports: Array<StatsReport>?): String {
        val sb = StringBuilder()
        // Null reports give an empty block. Each report becomes its id followed by indented "name:
        // value" lines.
        for (report in reports ?: return "") {
            sb.append(report.id)
            for (value in report.values) {
                sb.append("\n  ").append(value.name).append(": ").append(value.value)
            }
            sb.append('\n')
        }
        return sb.toString()
    }
}
