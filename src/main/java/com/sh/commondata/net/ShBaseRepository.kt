/*
 * Adapts the shared repository hooks for this app: a passed captcha clears the stored captcha
 * info, successes are rebuilt as ApiSuccessResponse, server errors become ApiFailedResponse and
 * exceptions are only logged. The extension helpers let subclasses build request bodies with
 * receiver syntax.
 */
package com.sh.commondata.net

import android.util.Log
import com.google.gson.JsonParseException
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.network.base.BaseRepository
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.ApiSuccessResponse
import java.io.File
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import okhttp3.RequestBody
import retrofit2.HttpException

open class ShBaseRepository : BaseRepository() {

    // Repositories write map.getBody() / file.getJsonlFileBody(); these forward to BaseRepository's builders.
    fun Map<String, *>.getBody(): RequestBody = getBody(this)

    @JvmName("jsonlFileBody") fun File.getJsonlFileBody(): RequestBody = getJsonlFileBody(this)

    override fun handlingExceptions(e: Throwable) {
        realHandlingExceptions(e)
    }

    override fun <T> handlingServerError(errorCode: String, errorMessage: String): ApiResponse<T> {
        return ApiFailedResponse(errorCode, errorMessage)
    }

    /**
     * Clearing the stored captcha info makes HeaderInterceptor drop RX-Captcha-info from the next
     * request, because it removes that header whenever the preference is empty; base handling then
     * runs as usual.
     */
    override fun <T> handleHttpOk(responseData: ApiResponse<T>): ApiResponse<T> {
        if (responseData.captchaPass == true) {
            var captchaInfoSp: String by SPreference(CommonSPKeys.CAPTCHA_INFO.key, "")
            captchaInfoSp = ""
        }

        return super.handleHttpOk(responseData)
    }

    /**
     * Rebuilds the response as an ApiSuccessResponse carrying only its data, code, message and
     * timestamp.
     */
    override fun <T> handlingSuccess(responseData: ApiResponse<T>): ApiResponse<T> {
        return ApiSuccessResponse(
            responseData.data, 
            responseData.code, 
            responseData.message, 
            responseData.timestamp
        )
    }

    /**
     * 处理异常的基本方法
     */
    private fun realHandlingExceptions(e: Throwable) {
        // Only HttpException is logged under the ShApi tag with its status code; every other
        // throwable, cancellations and timeouts included, just has its stack trace printed, and
        // nothing is rethrown.
        when (e) {
            is HttpException -> {
                Log.e("ShApi", "HttpCode:" + e.code() + "\n ErrorMessage:" + e.message())
            }
            is CancellationException -> {
                printStackTrace(e)
            }
            is SocketTimeoutException -> {
                printStackTrace(e)
            }
            is JsonParseException -> {
                printStackTrace(e)
            }
            else -> {
                printStackTrace(e)
            }
        }
    }

    private fun printStackTrace(e: Throwable) {
        e.printStackTrace()
    }

}
