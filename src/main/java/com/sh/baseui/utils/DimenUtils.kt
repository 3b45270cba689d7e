package com.sh.baseui.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * px dp 及屏幕尺寸相关
 */
object DimenUtils {
    /**
     * convert dp value into pixel value
     * @param context [Context] use to get display density
     * @param dpValue converted value
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dpValue * displayMetrics.density + 0.5f).toInt()
    }

    /**
     * convert px value into dp value
     * @param context [Context] use to get display density
     * @param pxValue converted value
     */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        return (pxValue / displayMetrics.density + 0.5f).toInt()
    }

    // Callers pass whole pixel/dp counts.
    @JvmStatic
    fun px2dp(context: Context, pxValue: Int): Int = px2dp(context, pxValue.toFloat())

    @JvmStatic
    fun dp2px(context: Context, dpValue: Int): Int = dp2px(context, dpValue.toFloat())


    fun getScreenSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mPoint = Point()
        // getRealSize does not subtract system bars, so this is the full display size in pixels.
        windowManager.defaultDisplay.getRealSize(mPoint)
        return mPoint
    }
}
