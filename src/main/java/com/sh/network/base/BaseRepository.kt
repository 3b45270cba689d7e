/*
 * Wraps suspend API calls so that ordinary exceptions come back as ApiResponse values. executeHttp
 * runs the block. A returned response goes to handleHttpOk, which splits on isSuccess into the
 * subclass hooks handlingSuccess and handlingServerError. A thrown exception goes to
 * handleHttpError, which returns an ApiErrorResponse. The class also builds Gson-serialized
 * request bodies.
 */
package com.sh.network.base

import com.google.gson.Gson
import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.exception.AntiAddictionException
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.NotRealNameAuthException
import com.sh.network.exception.UnderAgeException
import java.io.File
import java.util.HashMap
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

abstract class BaseRepository {

    suspend fun <T> executeHttp(
        block: suspend () -> ApiResponse<T>,
    ): ApiResponse<T> {
        // runCatching also catches CancellationException, so it is rethrown below; if it were
        // turned into a response, coroutine cancellation would be swallowed.
        val response = runCatching { block() }
        return if (response.isSuccess) {
            handleHttpOk(response.getOrThrow())
        } else {
            response.exceptionOrNull()?.let {
                if (it is CancellationException) throw it
                return handleHttpError(it)
            }
            return ApiFailedResponse("-1", "请求错误")
        }
    }

    private fun <T> handleHttpError(ex: Throwable): ApiErrorResponse<T> {
        // Captcha, real-name, under-age and anti-addiction exceptions are returned unwrapped, so
        // callers can match them by type. Any other throwable is wrapped with a generic message
        // that keeps the original as its cause, and only the wrapper is passed to
        // handlingExceptions.
        if (ex is CaptchaException) return ApiErrorResponse(ex)
        if (ex is NotRealNameAuthException) return ApiErrorResponse(ex)
        if (ex is UnderAgeException) return ApiErrorResponse(ex)
        if (ex is AntiAddictionException) return ApiErrorResponse(ex)
        val err = Throwable("数据异常，请稍后再试", ex)
        handlingExceptions(err)
        return ApiErrorResponse(err)
    }

    open fun <T> handleHttpOk(responseData: ApiResponse<T>): ApiResponse<T> {
        if (responseData.isSuccess) {

            return  handlingSuccess(responseData)
        } else {

            // A null code or message reaches the subclass as an empty string.
            return  handlingServerError(responseData.code.orEmpty(), responseData.message.orEmpty())
        }
    }

    abstract fun handlingExceptions(err: Throwable)

    abstract fun <T> handlingSuccess(responseData: ApiResponse<T>): ApiResponse<T>

    abstract fun <T> handlingServerError(errorCode: String,errorMessage: String): ApiResponse<T>

    /**
     * Each overload creates a new Gson and sends the JSON as application/json. A HashMap or List
     * argument picks its own overload only when that is its static type; otherwise the Any
     * overload is used.
     */
    fun getBody(map: HashMap<String, Any>): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(map))
    }

    fun getBody(list: List<Any>): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(list))
    }

    fun getBody(any: Any): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(any))
    }

    /**
     * Sends the file's bytes unchanged with the application/jsonl media type.
     */
    fun getJsonlFileBody(file: File): RequestBody {
        return RequestBody.create("application/jsonl".toMediaTypeOrNull(), file)
    }

}
