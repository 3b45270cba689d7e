/*
 * Sends a failed API response to one reaction, checked in order. Token codes log the user out. A
 * hot-fix code posts an event, and an in-room code shows a dialog. Known exception types go to the
 * HandleException hooks. Anything else shows an optional error toast and reaches the listener
 * through parseData. Only that last branch and the dialog hooks call parseData, so the token,
 * hot-fix and in-room paths end without notifying the listener.
 */
package com.sh.bridge.net

import com.sh.bridge.manager.JoinRoomManager
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.core.base.ToastData
import com.sh.core.flowbus.FlowBus
import com.sh.core.flowbus.postEventValue
import com.sh.network.ResultBuilder
import com.sh.network.parseData
import com.sh.network.entity.ApiFailedResponse
import com.sh.network.entity.ApiResponse
import com.sh.network.entity.HttpError
import com.sh.network.exception.AntiAddictionException
import com.sh.network.exception.CaptchaException
import com.sh.network.exception.CaptchaInfo
import com.sh.network.exception.NotRealNameAuthException
import com.sh.network.exception.UnderAgeException

object HttpHandle {

    fun <T> handleHttpError(
        apiResponse: ApiResponse<T>,
        needShowErrorToast: Boolean = true,
        handleException: HandleException,
        handleCaptcha: (CaptchaInfo) -> Unit,
        listenerBuilder: (ResultBuilder<T>.() -> Unit)
    ) {
        // This is a prefix match: any code that begins with the token-expire code is treated as a
        // lost session, and loginOutSuccess runs before any further check.
        if (apiResponse.code?.startsWith(HttpError.TOKEN_EXPIRE.code) == true) {
            LoginManager.loginOutSuccess()
            if (apiResponse.code == HttpError.TOKEN_ANOTHER_DEVICE.code) {
                postEventValue("Base.ShowDialog", GlobalDialogData(
                    isShow = true,
                    message = "当前账号已在别处登录，你被迫下线",
                    confirmText = "确定",
                    onConfirm = {
                        LoginManager.loginBack = true
                        FlowBus.instance.postEventValue("Base.TokenAnotherDevice", true)
                    }
                ))
                // Returns before Base.TokenExpire is posted. Setting loginBack and posting the
                // TokenAnotherDevice event happen only when the user confirms the dialog.
                return
            }
            LoginManager.loginBack = true
            FlowBus.instance.postEventValue("Base.TokenExpire", true)
            // 账号冻结时展示提示
            if (apiResponse.code == HttpError.ACCOUNT_FREEZE.code) {
                // This is reachable only when the freeze code starts with the token-expire code,
                // because the check sits inside that branch.
                showToastIfNeed(needShowErrorToast, apiResponse)
            }
        } else if (apiResponse.code == HttpError.GAME_NEED_HOT_FIX.code) {
            postEventValue("check_game_hot_fix", true)
        } else if (apiResponse.code == HttpError.IN_ROOM.code) {
            postEventValue("Base.ShowDialog", GlobalDialogData(
                isShow = true,
                message = "当前已在房间中,是否退出并加入新队伍",
                confirmText = "加入",
                cancelText = "取消",
                onConfirm = {
                    JoinRoomManager.retry()
                }
            ))
        } else if (apiResponse.error is CaptchaException) {
            // Passing listenerBuilder lets an overriding handler notify the listener itself.
            handleException.handleCaptchaException(apiResponse, listenerBuilder, handleCaptcha)
        } else if (apiResponse.error is NotRealNameAuthException) {
            handleException.handleNotRealNameAuthException(apiResponse, listenerBuilder)
        } else if (apiResponse.error is UnderAgeException) {
            handleException.handleUnderAgeException(apiResponse, listenerBuilder)
        } else if (apiResponse.error is AntiAddictionException) {
            handleException.handleAntiAddictionException(apiResponse, listenerBuilder)
        } else {
            showToastIfNeed(needShowErrorToast, apiResponse)
            parseData(apiResponse, listenerBuilder)
        }
    }

    private fun <T> showToastIfNeed(needShowErrorToast: Boolean, response: ApiResponse<T>) {
        if (needShowErrorToast) {
            // An ApiFailedResponse carries its own message, while other responses use the error's
            // message. A null message posts no toast.
            val message = if (response is ApiFailedResponse) response.message else response.error?.message
            message?.let {
                postEventValue("Base.ShowToast", ToastData.Error(it))
            }
        }
    }
}
