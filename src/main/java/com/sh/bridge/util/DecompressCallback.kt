/*
 * Callback reporting progress as a Double, an error, or success; success() may throw format, IO or
 * JSON exceptions.
 */
package com.sh.bridge.util

import android.nfc.FormatException
import org.json.JSONException
import java.io.IOException

interface DecompressCallback {
    fun progress(progress: Double)
    fun error(e: Throwable)
    @Throws(FormatException::class, IOException::class, JSONException::class)
    fun success()
}
