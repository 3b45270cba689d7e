/*
 * Shows one toast at a time using a view built in code: a rounded card around a vertical column
 * with an optional centered icon, a spacer and white centered text. show cancels the toast held in
 * mToast, builds the view with createViewWithIcon and posts a new Toast. Every size goes through
 * dpToPx or spToPx, which scale by screen width over CommonUtil.designWidth instead of by screen
 * density.
 */
package com.sh.baseui.toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.sh.baseui.R
import com.sh.core.utils.CommonUtil

object CustomToast {

    /**
     * Latest toast posted; kept only so the next show call can cancel it.
     */
    private var mToast: Toast? = null

    // 工具函数：创建带图标和文字的 View
    private fun createViewWithIcon(context: Context, msg: CharSequence, icon: Drawable?,style:Int=0): View {

        val cardView = CardView(context)
        // Text-only cards use radius 7 for style 0 and 3 for any other style; icon cards use 20
        // for every style.
        if (icon==null){
            cardView.radius = dpToPx(context, if (style==0)7 else 3).toFloat()
        }else {
            cardView.radius = dpToPx(context, 20).toFloat()
        }
        cardView.cardElevation = 5f
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.outlineSpotShadowColor = ContextCompat.getColor(context, R.color.toast_bg_shadow)
        }
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, if (style==0)R.color.toast_bg else R.color.toast_bg2))
        cardView.setContentPadding(0, 0, 0, 0)

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Icon layouts use fixed 10/18 padding; text-only ones use 24/8 for style 0 and 18/6
            // for any other value.
            if (icon==null){
                setPadding(dpToPx(context, if (style==0)24 else 18), dpToPx(context, if (style==0)8 else 6), dpToPx(context, if (style==0)24 else 18), dpToPx(context, (if (style==0)8 else 6)))
            }else {
                setPadding(dpToPx(context,10), dpToPx(context,18), dpToPx(context,10), dpToPx(context,18))
            }

        }

        icon?.let {
            layout.addView(AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                setImageDrawable(it)
            })

            // The 15-unit gap exists only with an icon; text-only toasts start directly with the
            // text.
            val space = Space(context)
            space.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context,15)
            )
            layout.addView(space)
        }

        layout.addView(AppCompatTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL // 居中对齐
            }
            // Text width stays within 100 to 200 units when an icon is shown and is capped at 200
            // without one; longer messages wrap.
            if (icon!=null){
                minWidth=dpToPx(context,100)
            }
            maxWidth= dpToPx(context,200)
            setTextColor(Color.WHITE)
            // 按设计稿宽度换算出的像素字号
            setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(context, if (style==0)13f else 10f))
            text = msg
            gravity =Gravity.CENTER_HORIZONTAL
        })

        cardView.addView(layout)

        return  cardView
    }

    /**
     * @param context 上下文
     * @param msg 消息
     * @param icon 图标（默认无）
     * @param style 风格
     * @param duration 显示时长 Toast.LENGTH_SHORT,Toast.LENGTH_LONG
     */
    fun show(context: Context, msg: CharSequence, icon: Drawable? = null, style:Int=0,gravity: Int=Gravity.CENTER,duration: Int=Toast.LENGTH_SHORT) {
        // Cancelling first lets a quick second call replace the visible toast instead of queueing
        // behind it.
        mToast?.cancel()
        mToast = Toast(context).apply {
            val toast = this
            val view = createViewWithIcon(context, msg, icon,style)
            // Drop the reference once the toast leaves the screen so the context is not kept.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    // The identity check keeps a late detach from an older, cancelled toast from
                    // clearing the reference to a newer one.
                    if (mToast === toast) mToast = null
                }
            })
            setView(view)
            setDuration(duration)
            setGravity(gravity, 0, 0)
            show()
        }
    }



    //dp → px
    private fun dpToPx(context: Context, dp: Int): Int {
        val metrics = context.resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel: at a width ratio of 2.5, 7
        // gives 17.5 + 0.5 = 18 px.
        return (dp * (metrics.widthPixels.toFloat() / CommonUtil.designWidth) + 0.5f).toInt()
    }

    //sp → px
    private fun spToPx(context: Context, sp: Float): Float {
        val metrics = context.resources.displayMetrics
        val rate= (metrics.widthPixels.toFloat() / CommonUtil.designWidth)
        // The old scaledDensity/density is the user's font scale, so it is read before density is
        // overwritten; at ratio 3 and font scale 1.15, 13 sp gives 13 × 3 × 1.15 ≈ 44.9 px.
        metrics.scaledDensity  = rate * (metrics.scaledDensity  / metrics.density)
        metrics.density = rate
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)
    }


}
