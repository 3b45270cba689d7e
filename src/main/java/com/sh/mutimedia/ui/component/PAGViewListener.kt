package com.sh.mutimedia.ui.component

import org.libpag.PAGView

/**
 * PAGViewListener
 */
interface PAGViewListener {
    /**
     * 开始播放
     */
    fun onAnimationStart(view: PAGView) {}

    /**
     * 播放结束
     */
    fun onAnimationEnd(view: PAGView) {}

    /**
     * 播放取消
     */
    fun onAnimationCancel(view: PAGView) {}

    /**
     * 重复播放
     */
    fun onAnimationRepeat(view: PAGView) {}

    /**
     * 播放过程中的每一次更新
     */
    fun onAnimationUpdate(view: PAGView) {}
}
