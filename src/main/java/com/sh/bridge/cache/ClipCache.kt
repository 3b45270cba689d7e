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
}
