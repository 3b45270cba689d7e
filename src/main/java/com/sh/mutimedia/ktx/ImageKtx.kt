/*
 * Creates an empty, uniquely named JPEG file in the app's external DCIM files directory, for
 * example as a target for a camera capture.
 */
package com.sh.mutimedia.ktx

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Throws(IOException::class)
fun Context.createImageFile(): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    // This can be null when external storage is unavailable; createTempFile then uses the default
    // temporary directory.
    val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_DCIM)
    // createTempFile inserts a random part between prefix and suffix, so two calls in the same
    // second still get distinct files.
    return File.createTempFile(
        "JPEG_${timeStamp}_", /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */
    )
}
