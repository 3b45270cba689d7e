/*
 * Thin presets over CustomToast.show, each centered on screen. info shows text only and is the
 * only entry that passes a caller style. success and error load bundled icons, and custom takes
 * the caller's icon, all with style 0. A null icon passed to custom gives the text-only layout
 * with style-0 sizes.
 */
package com.sh.baseui.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.sh.baseui.R

object ToastUtil {

    /**
     * @param context 上下文
     * @param msg 消息
     * @param style 风格
     * @param duration 显示时长 Toast.LENGTH_SHORT,Toast.LENGTH_LONG
     */
    fun info(context: Context, msg: CharSequence, style:Int=0,duration: Int=Toast.LENGTH_SHORT){
        CustomToast.show(context,msg,null,style,Gravity.CENTER,duration)
    }

    /**
     * 成功
     */
    fun success(context: Context, msg: CharSequence,duration: Int=Toast.LENGTH_SHORT){
        CustomToast.show(context,msg, ContextCompat.getDrawable(context,R.mipmap.icon_toast_success),0, Gravity.CENTER,duration)
    }

    /**
     * 出错
     */
    fun error(context: Context, msg: CharSequence,duration: Int=Toast.LENGTH_SHORT){
        CustomToast.show(context,msg, ContextCompat.getDrawable(context,R.mipmap.icon_toast_error),0, Gravity.CENTER,duration)
    }

    /**
     * 定制图标
     */
    fun custom(context: Context, msg: CharSequence, icon: Drawable?,duration: Int=Toast.LENGTH_SHORT){
        CustomToast.show(context,msg, icon,0, Gravity.CENTER,duration)
    }
}
