/*
 * Runs an API call in a coroutine and delivers its result to a ResultBuilder listener on the main
 * thread. Successful responses go straight to parseData. Error and failed responses go through
 * HttpHandle.handleHttpError. There, a captcha error queues a retry with CaptchaManager and posts
 * Base.ShowCaptcha so the request can be repeated.
 */
package com.sh.bridge.net

import com.sh.bridge.captcha.CaptchaManager
import com.sh.bridge.captcha.CaptchaRequest
import com.sh.bridge.ktx.launchFlow
import com.sh.core.flowbus.postEventValue
import com.sh.network.ResultBuilder
import com.sh.network.parseData
import com.sh.network.entity.ApiErrorResponse
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RequestScopeHelper {
    /**
     * Created on first use and shared by every call that passes no scope. SupervisorJob keeps one
     * failed request from cancelling the others.
     */
    internal val scope by lazy {
        CoroutineScope(SupervisorJob()+Dispatchers.Main + Dispatchers.IO)
    }

    /**
     * Callers name the request (requestBlock, request, block, action, requestFun), the error toast
     * switch (needShowErrorToast, showErrorToast) and the
     * listener (listenerBuilder, requestBuilder, callback, onResult, or the trailing lambda) in several ways;
     * each name passes its value on to the next.
     */
    fun <T> request(
        coroutineScope: CoroutineScope = scope,
        requestBlock: (suspend () -> ApiResponse<T>)? = null,
        needShowErrorToast: Boolean = true,
        handleException: HandleException = HandleException.default,
        listenerBuilder: (ResultBuilder<T>.() -> Unit) = {},
        request: (suspend () -> ApiResponse<T>)? = requestBlock,
        block: (suspend () -> ApiResponse<T>)? = request,
        action: (suspend () -> ApiResponse<T>)? = block,
        requestFun: (suspend () -> ApiResponse<T>)? = action,
        showErrorToast: Boolean = needShowErrorToast,
        requestBuilder: (ResultBuilder<T>.() -> Unit) = listenerBuilder,
        callback: (ResultBuilder<T>.() -> Unit) = requestBuilder,
        onResult: (ResultBuilder<T>.() -> Unit) = callback
    ) {
        // The request is resolved from the last alias in the chain. For request(requestBlock = a,
        // action = b), requestFun defaults to action, so b runs. If no request is given at all,
        // this throws IllegalArgumentException before anything is launched.
        val requestBlock = requireNotNull(requestFun) { "request: no request given" }
        val needShowErrorToast = showErrorToast
        val listenerBuilder = onResult
        coroutineScope.launch {
            // Each emitted response is handled on Dispatchers.Main, so dialogs and listeners run
            // on the UI thread.
            launchFlow(requestBlock)
                .collect { response ->
                    withContext(Dispatchers.Main) {
                        if (response is ApiErrorResponse || response is ApiFailedResponse) {
                            // The captcha retry is built with this helper's own scope, not
                            // coroutineScope. It keeps the resolved request, toast switch and
                            // listener, so the repeated call behaves like the first one.
                            HttpHandle.handleHttpError(
                                response,
                                needShowErrorToast,
                                handleException = handleException,
                                handleCaptcha = { info ->
                                    CaptchaManager.addCaptchaRequest(
                                        CaptchaRequest(
                                            scope,
                                            requestBlock,
                                            needShowErrorToast,
                                            listenerBuilder,
                                            info
                                        )
                                    )
                                    // 通知显示验证码弹窗
                                    postEventValue("Base.ShowCaptcha", info)
                                },
                                listenerBuilder
                            )
                        } else {
                            // Any response that is neither an error nor a failure reaches the
                            // listener here.
                            parseData(response, listenerBuilder)
                        }
                    }
                }
        }
    }
}
