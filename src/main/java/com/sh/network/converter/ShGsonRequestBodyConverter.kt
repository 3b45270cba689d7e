/*
 * Serializes a request value to a JSON body: the adapter writes through Gson's JSON writer into an
 * in-memory buffer, and those bytes become the request body.
 */
package com.sh.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

internal class ShGsonRequestBodyConverter<T> (val gson: Gson, val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    /**
     * The writer encoding matches the charset declared in the media type below.
     */
    private val utf8: Charset = Charset.forName("UTF-8");
    private val mediaType: MediaType = "application/json; charset=UTF-8".toMediaType();

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody? {
        val buffer=Buffer()
        val writer= OutputStreamWriter(buffer.outputStream(), utf8)
        val jsonWriter=gson.newJsonWriter(writer)
        adapter.write(jsonWriter,value)
        // Closing flushes the writer into the buffer, so the buffer must not be read before this.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(mediaType)
    }
}
