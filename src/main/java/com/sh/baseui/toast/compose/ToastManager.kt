/*
 * Holds the single global toast message as Compose state, together with its renderer. showToast
 * sets the message and looks up the renderer by the message's class. It then replaces any pending
 * timer with one that clears the message after duration milliseconds on the main thread. Expiry
 * leaves content set; only dismiss clears both.
 */
package com.sh.baseui.toast.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 全局 Toast 管理器
object ToastManager {
    private val _toastMessage = mutableStateOf<Any?>(null)
    val toastMessage: State<Any?> = _toastMessage
    private var lastJob: Job? = null

    var content :IToastContent?=null
        private set

    fun showToast(message: Any, duration: Long = 2000) {
        _toastMessage.value = message
        //获取到别人的注册内容
        content =ToastContentRegistry.getContent(message::class.java)

        lastJob?.cancel() // 取消上一次 Toast
        lastJob = CoroutineScope(Dispatchers.Main).launch {
            delay(duration)
            _toastMessage.value = null
        }

    }

    fun dismiss() {
        content =null
        _toastMessage.value = null
    }
}
