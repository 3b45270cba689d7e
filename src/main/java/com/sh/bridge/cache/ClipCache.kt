/*
 * Holds the imported source image and the final edited image for the crop page. Both start as
 * Uri.EMPTY and have JVM-named accessors.
 */
package com.sh.bridge.cache

import android.net.Uri

/**
 * 抠头裁切页，cache
 */
object ClipCache {
    /**
     * 用户导入的原图
     */
    var clipImage: Uri = Uri.EMPTY
    /**
     * 最终编辑结果图
     */
    var clipResultImage: Uri = Uri.EMPTY
    @JvmName("clipImageOf") fun getClipImage(): Uri = clipImage
    @JvmName("clipImageTo") fun setClipImage(uri: Uri) { clipImage = uri }
    @JvmName("clipResultImageTo") fun setClipResultImage(uri: Uri) { clipResultImage = uri }
}
