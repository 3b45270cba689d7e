package com.sh.network.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gson converters for every Retrofit body. Responses go through ShGsonResponseBodyConverter, which
 * turns the envelope codes for captcha, real-name, under-age and anti-addiction into the network
 * exceptions before decoding; request bodies are written as UTF-8 JSON.
 */
class ShGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return ShGsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        return ShGsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
    }

    companion object {
        fun create(): ShGsonConverterFactory = ShGsonConverterFactory(Gson())
    }
}
