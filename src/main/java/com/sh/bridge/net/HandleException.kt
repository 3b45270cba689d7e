/*
 * Holds the default handlers for special API errors. HttpHandle.handleHttpError picks one of them
 * by exception type, and a subclass can override any of them. The dialog handlers post a
 * Base.ShowDialog event and then pass the response to parseData, so the listener still sees the
 * failure. The captcha handler only forwards the captcha info.
 */
package com.sh.bridge.net

import android.util.Log
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.core.flowbus.postEventValue
import com.sh.network.ResultBuilder
import com.sh.network.parseData
import com.sh.network.entity.ApiResponse
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.CaptchaInfo

open class HandleException {

    /**
     * Calls handleCaptcha only when captchaInfo is present. parseData is not called here, so the
     * listener gets no result from this step.
     */
    open fun <T> handleCaptchaException(
        apiResponse: ApiResponse<T>,
        listenerBuilder: (ResultBuilder<T>.() -> Unit),
        handleCaptcha: (CaptchaInfo) -> Unit
    ) {
        (apiResponse.error as CaptchaException).captchaInfo?.let { info ->
            handleCaptcha(info)
        }
    }

    open fun <T> handleNotRealNameAuthException(
        apiResponse: ApiResponse<T>,
        listenerBuilder: (ResultBuilder<T>.() -> Unit)
    ) {
        // A missing error message gives the dialog an empty text; the dialog is still shown.
        val message = apiResponse.error?.message ?: ""
        postEventValue("Base.ShowDialog", GlobalDialogData(
            isShow = true,
            message = message,
            confirmText = "立即认证",
            cancelText = "暂不认证",
            onConfirm = {
                Log.d("TAG", "实名认证点击。。。。")
                postEventValue("Base.OpenPage", CreateRouteUtils.realNameVerify())
            }
        ))
        parseData(apiResponse, listenerBuilder)
    }

    open fun <T> handleUnderAgeException(
        apiResponse: ApiResponse<T>,
        listenerBuilder: (ResultBuilder<T>.() -> Unit)
    ) {
        val message = apiResponse.error?.message ?: ""
        postEventValue("Base.ShowDialog", GlobalDialogData(
            isShow = true,
            title = "温馨提示",
            message = message,
            confirmText = "确定"
        ))
        parseData(apiResponse, listenerBuilder)
    }

    open fun <T> handleAntiAddictionException(
        apiResponse: ApiResponse<T>,
        listenerBuilder: (ResultBuilder<T>.() -> Unit)
    ) {
        val message = apiResponse.error?.message ?: ""
        postEventValue("Base.ShowDialog", GlobalDialogData(
            isShow = true,
            title = "防沉迷系统提示",
            message = message,
            confirmText = "确定"
        ))
        parseData(apiResponse, listenerBuilder)
    }

    companion object {
        /**
         * An instance with no overrides, used by RequestScopeHelper.request when the caller passes
         * no handler.
         */
        val default: HandleException = object : HandleException(){}
    }
}
