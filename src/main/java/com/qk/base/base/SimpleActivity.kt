/*
 * Provides an abstract base activity that inflates a subclass layout, asks for storage, camera and
 * microphone permissions, and then starts the subclass's data setup. onCreate fixes the order:
 * fitSystem, layout inflation, onViewCreated, injection, then the permission request, whose result
 * either calls initData or finishes the activity. It also offers a reusable loading dialog and
 * helpers for dp-to-pixel conversion and hiding the keyboard. setCustomDensity rescales the
 * display metrics to a 360-unit design width and keeps the system's original density in companion
 * fields shared by all subclasses.
 */
package com.qk.base.base

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import com.qk.base.R
import com.tbruyelle.rxpermissions2.RxPermissions

import org.droidparts.Injector

/**
 * 基类Activity
 */
abstract class SimpleActivity : AppCompatActivity() {


    /**
     * Created lazily by showLoading and reused; onDestroy dismisses it and drops the reference.
     */
    private var loadingDialog: Dialog? = null
    protected var rootView: View? = null
    protected lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the layout is inflated and before mContext is assigned, so overrides must
        // not read mContext.
        fitSystem()

        rootView = layoutInflater.inflate(getLayoutId(), null)
        setContentView(rootView)

        mContext = this

        // onViewCreated runs before Injector.inject, so it sees the inflated view but not the
        // injected fields.
        onViewCreated()

        Injector.inject(this)

        RxPermissions(this)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .subscribe { granted ->
                if (granted) {
                    // initData runs only when the request reports granted; otherwise the activity
                    // closes.
                    initData()
                } else {
                    finish()
                }
            }
    }

    protected open fun fitSystem() {

    }

    override fun onDestroy() {
        super.onDestroy()

        dismissLoading()
        loadingDialog = null
    }

    /**
     * 绑定布局
     */
    protected abstract fun getLayoutId(): Int

    /**
     * View创建完毕后调用
     */
    protected open fun onViewCreated(){}

    /**
     * 初始化数据
     */
    protected abstract fun initData()


    protected fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(mContext, R.style.CustomDialog)
        }
        // A new content view is inflated on every call and replaces the previous one in the reused
        // dialog.
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null)
        loadingDialog!!.setContentView(contentView)
        loadingDialog!!.setCanceledOnTouchOutside(true)
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.show()
    }

    protected fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    protected fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28; at density 3.0
        // it gives 30.5, truncated to 30.
        return (dpValue * scale + 0.5f).toInt()
    }

    protected fun hideKeyBoard(){
        val methodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        methodManager.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }



    /**
     * 按屏幕宽度（横屏时按高度）重新设置Application和Activity的density
     * @param activity Activity
     * @param application Application
     * @param isLand 是否以横屏尺寸为基准
     */
    protected fun setCustomDensity(activity: Activity, application: Application, isLand: Boolean) {

        val displayMetrics = application.resources.displayMetrics

        // The unmodified densities are captured only on the first call, before this method
        // overwrites displayMetrics; later calls reuse the saved values.
        if (sNonCompatDensity == 0f) {
            sNonCompatDensity = displayMetrics.density
            sNonCompatScaledDensity = displayMetrics.scaledDensity

            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // On configuration changes with a positive font scale, the saved scaled
                    // density is refreshed from the application metrics.
                    if (newConfig.fontScale > 0) {
                        sNonCompatScaledDensity = application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {

                }
            })
        }

        //竖屏以宽度为基准   横屏以高度为基准
        val targetDensity =
            (if (isLand) displayMetrics.heightPixels / 360 else displayMetrics.widthPixels / 360).toFloat()
        // The pixel count is divided as an integer, so a width of 1080 gives density 3.0 and a
        // width of 1000 gives 2.0. The scaled density keeps the original font ratio, so an
        // original 2.75/3.3 becomes 3.0/3.6.
        val targetScaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity)

        // A target density of 3.0 gives 480 dpi.
        val targetDpi = (160 * targetDensity).toInt()

        //修改Application的尺寸
        displayMetrics.density = targetDensity
        displayMetrics.scaledDensity = targetScaledDensity
        displayMetrics.densityDpi = targetDpi


        // The activity's metrics are set here as well as the application's, so both use the same
        // values.
        val activityDisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = targetDensity
        activityDisplayMetrics.scaledDensity = targetScaledDensity
        activityDisplayMetrics.densityDpi = targetDpi
    }

    companion object {
        private var sNonCompatDensity = 0f
        private var sNonCompatScaledDensity = 0f
    }

}
