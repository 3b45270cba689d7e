/*
 * Holds an MVI-style base view model. dispatch emits an intent into a shared flow, which is
 * collected in viewModelScope and handed to handleUserIntent. One-shot events go out through a
 * channel exposed as singleEvent. Toasts, page open and close, and user refresh are posted on the
 * global event bus instead.
 */
package com.sh.core.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sh.core.flowbus.postEventValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    /**
     * This flow has no replay and no buffer. An intent emitted while nothing collects is lost, and
     * emit suspends while an earlier intent is still being handled.
     */
    private val _userIntent = MutableSharedFlow<IUiIntent>() //用户意图流
    private val userIntent: SharedFlow<IUiIntent> = _userIntent.asSharedFlow()

    /**
     * This is a rendezvous channel: send suspends until a singleEvent collector receives, and each
     * event reaches only one collector.
     */
    private val _singleEvent = Channel<ISingleEvent>() //一次性的交互用户意图流，主要用于处理消息、toast、弹窗、跳转等事件
    val singleEvent: Flow<ISingleEvent> = _singleEvent.receiveAsFlow()

    init {
        viewModelScope.launch {
            userIntent.collect {
                handleUserIntent(it)
            }
        }
    }

    fun sendToast(data: ToastData) {
        viewModelScope.launch {
            postEventValue(BaseEventBusKey.SHOW_TOAST, data)
        }
    }

    fun closePage() {
        viewModelScope.launch {
            postEventValue(BaseEventBusKey.CLOSE_PAGE, true)
        }
    }

    protected fun openPage(router: String) {
        viewModelScope.launch {
            postEventValue(BaseEventBusKey.OPEN_PAGE, router)
        }
    }

    protected fun updateUserEvent() {
        viewModelScope.launch {
            postEventValue(BaseEventBusKey.USER_UPDATE, true)
        }
    }

    protected fun sendSingleEvent(event: ISingleEvent) {
        viewModelScope.launch {
            _singleEvent.send(event)
        }
    }

    open fun handleUserIntent(intent: IUiIntent) {}

    fun dispatch(intent: IUiIntent) {
        viewModelScope.launch {
            // 将用户意图发送到SharedFlow流中, 由init中的collect接收（会触发handleUserIntent函数）
            _userIntent.emit(intent)
        }
    }
}
