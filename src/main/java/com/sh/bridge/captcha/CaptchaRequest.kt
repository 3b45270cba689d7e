/*
 * Bundles what is needed to replay a call after a captcha: its scope, suspend block, toast flag,
 * result listener and the captcha to show.
 */
package com.sh.bridge.captcha

import com.sh.network.ResultBuilder
import com.sh.network.entity.ApiResponse
import com.sh.network.exception.CaptchaInfo
import kotlinx.coroutines.CoroutineScope

data class CaptchaRequest<T>(
    var coroutineScope: CoroutineScope,
    var requestBlock: suspend () -> ApiResponse<T>,
    var needShowErrorToast: Boolean,
    var listenerBuilder: ResultBuilder<T>.() -> Unit,
    var captchaInfo:CaptchaInfo
)
