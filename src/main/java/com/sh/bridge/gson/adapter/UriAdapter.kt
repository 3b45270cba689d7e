/*
 * Converts Android Uri values to and from JSON strings for Gson, so a null Uri is written as an
 * empty string.
 */
package com.sh.bridge.gson.adapter

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class UriAdapter : TypeAdapter<Uri>() {

    override fun write(
        out: JsonWriter,
        value: Uri?) {
        out.value(value?.toString() ?: "")
    }

    override fun read(
        input: JsonReader): Uri? =
        input.nextString().let {
            // Empty text reads back as null, which mirrors how write stores a null Uri.
            if (!it.isNullOrEmpty()) Uri.parse(it) else null
        }
}
