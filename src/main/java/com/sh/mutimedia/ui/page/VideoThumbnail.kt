/*
 * Loads a video thumbnail bitmap through AlbumHelper, returning null without calling it when the
 * Uri is null.
 */
package com.sh.mutimedia.ui.page

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.sh.mutimedia.utils.AlbumHelper

suspend fun loadVideoThumbnail(context: Context, videoUri: Uri?): Bitmap? {
    return videoUri?.let {
        AlbumHelper.getVideoThumbnailBitmap(context, it)
    }
}
