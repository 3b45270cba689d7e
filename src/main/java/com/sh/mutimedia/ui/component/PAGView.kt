/*
 * Shows a libpag animation inside Compose by hosting the Android PAGView through AndroidView. The
 * url overload loads a PAGFile once per url and, if the load gives a file, passes it to the
 * PAGFile overload. That overload builds the view a single time and sends its animation events to
 * whichever PAGViewListener the latest composition supplied. Each update step sets the
 * composition, asks for endless repeat and calls play.
 */
package com.sh.mutimedia.ui.component

import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * pag 动画文件加载及加载监听接口暴露
 */
@Composable
fun PAGView(
    modifier: Modifier = Modifier,
    url: String,
    listener: PAGViewListener? = null,
) {
    // remember is keyed on url, so the file is reloaded when the url changes.
    val pagFile = remember(url) {
        PAGFile.Load(url)
    }

    // If the load gives null, no view is emitted, so a url that fails to load leaves an empty slot
    // and no listener callback fires.
    if (pagFile != null) {
        PAGView(
            modifier = modifier,
            pagFile = pagFile,
            listener = listener,
        )
    }
}

/**
 * pag 动画文件加载及加载监听接口暴露
 */
@Composable
fun PAGView(
    modifier: Modifier = Modifier,
    pagFile: PAGFile,
    listener: PAGViewListener? = null,
) {
    val currentListener = rememberUpdatedState(listener)
    // update runs once after factory and again whenever state it reads changes, such as a new
    // pagFile. Each run reassigns the composition, resets the repeat count and calls play again.
    AndroidView(
        factory = { context ->
            PAGView(context).apply {
                // MATCH_PARENT makes the view fill whatever size the modifier gives the
                // AndroidView host.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The factory runs only once, so events go to the listener of the latest
                // composition, which may be null.
                addListener(object : PAGView.PAGViewListener {
                    override fun onAnimationStart(view: PAGView) {
                        currentListener.value?.onAnimationStart(view)
                    }

                    override fun onAnimationEnd(view: PAGView) {
                        currentListener.value?.onAnimationEnd(view)
                    }

                    override fun onAnimationCancel(view: PAGView) {
                        currentListener.value?.onAnimationCancel(view)
                    }

                    override fun onAnimationRepeat(view: PAGView) {
                        currentListener.value?.onAnimationRepeat(view)
                    }

                    // This is forwarded on each update of the playing animation, so listener work
                    // here runs far more often than the other callbacks.
                    override fun onAnimationUpdate(view: PAGView) {
                        currentListener.value?.onAnimationUpdate(view)
                    }
                })
            }
        },
        modifier = modifier,
        update = { pagView ->
            // 当pagFile改变时，重新加载PAG文件
            pagView.composition = pagFile
            // 重复次数为 0 表示无限循环播放
            pagView.setRepeatCount(0)
            pagView.play()
        },
    )
}
