/*
 * Builds object keys of the form type/millis_random.ext for uploads; the Uri version also adds the
 * pixel size for images.
 */
package com.sh.bridge.oss

import android.graphics.BitmapFactory
import android.net.Uri
import com.sh.core.utils.GlobalApp
import com.sh.core.utils.StringUtils

object OssUtils {

    fun getObjectName(uploadFileType: UploadFileType, path: String): String {
        // Example: IMAGE and photo.jpg give image/<millis>_<four chars>.jpg; a path with no dot
        // uses the whole path as its extension.
        return "${uploadFileType.type}/${System.currentTimeMillis()}_" +
                "${StringUtils.randomStringFour()}.${path.substringAfterLast(".")}"
    }

    fun getObjectName(uploadFileType: UploadFileType, path: Uri): String {
        // For images, the pixel size is appended to the object name
        var width = ""
        if (uploadFileType.type == UploadFileType.IMAGE.type) {
            val options = BitmapFactory.Options()
            val inputStream = GlobalApp.get().contentResolver.openInputStream(path)
            // Only the bounds are read, so no bitmap is allocated; an 800x600 image gives
            // _800_600.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            width = "_${options.outWidth}_${options.outHeight}"
            inputStream?.close()

        }
        // For content URIs the extension comes from the MIME type, so image/png gives png; other
        // URIs use the text after the last dot.
        val fileType = if ("content" == path.scheme) {
            GlobalApp.get().contentResolver.getType(path)?.substringAfterLast("/")
        } else {
            path.toString().substringAfterLast(".")
        }
        return "${uploadFileType.type}/${System.currentTimeMillis()}_" +
                "${StringUtils.randomStringFour()}$width.${fileType}"
    }

}
