/*
 * Converts a response body to T, but first checks a top-level "code" field and throws a specific
 * exception for the captcha, real-name, under-age and anti-addiction codes defined in HttpError.
 * The body is parsed once into a JSON object. That object either becomes an exception, or it is
 * turned back into a string and decoded by the adapter.
 */
package com.sh.network.converter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.HttpError
import com.sh.network.exception.AntiAddictionException
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.CaptchaInfo
import com.sh.network.exception.NotRealNameAuthException
import com.sh.network.exception.UnderAgeException
import kotlin.io.use
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

internal class ShGsonResponseBodyConverter<T>(val gson: Gson, val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        // use closes the response body whether conversion returns or throws.
        value.use {
            val charStream=value.charStream()

            val reader:JsonReader = Gson().newJsonReader(charStream)

            // asJsonObject throws if the top-level value is not an object, so array or primitive
            // bodies fail here.
            val jsonObject=JsonParser().parse(reader).asJsonObject

            if (jsonObject.has("code")){
                // The code is compared as text, and any value not listed falls through to normal
                // decoding.
                when (jsonObject["code"].asString){
                    HttpError.NEED_CAPTCHA.code->{
                        val response= Gson().getAdapter((object : TypeToken<ApiResponse<CaptchaInfo>>() {})).fromJson(jsonObject.toString())
                        // A missing data field still produces a CaptchaException, carrying a
                        // default CaptchaInfo.
                        throw CaptchaException(response.data ?: CaptchaInfo())
                    }
                    HttpError.NOT_REAL_NAME_AUTH.code->{
                        // A missing message is passed as an empty string, here and in the next two
                        // cases.
                        throw NotRealNameAuthException(if (jsonObject.has("message")) jsonObject["message"].asString else "")
                    }
                    HttpError.UNDER_AGE.code->{
                        throw UnderAgeException(if (jsonObject.has("message")) jsonObject["message"].asString else "")
                    }
                    HttpError.ANTI_ADDICTION.code->{
                        throw AntiAddictionException(if (jsonObject.has("message")) jsonObject["message"].asString else "")
                    }
                }
            }

            val result: T = adapter.fromJson(jsonObject.toString())

            // Fails if anything follows the first JSON value in the body.
            if (reader.peek() != JsonToken.END_DOCUMENT) {

                throw JsonIOException("JSON document was not fully consumed.")

            }

            return result
        }
    }
}
