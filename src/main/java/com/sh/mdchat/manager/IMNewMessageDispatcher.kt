package com.sh.mdchat.manager

import com.sh.bridge.bean.NewMessageEvent
import com.sh.core.flowbus.postEventValue
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.text.Charsets

/**
 * 集中式 IM 新消息派发器。
 *
 * ### 单次解析原则
 * 无论出现多少个监听者，
 * V2TIMMessage 只会被解析**一次**，
 * 随后同时通过 SharedFlow（协程）和 flowBus（事件总线）散播给各方。
 *
 * @see init 注册 IM SDK 监听器
 * @see release 移除 IM SDK 监听器
 */
object IMNewMessageDispatcher {

    /** 是否已注册 IM SDK 监听器，防止重复注册 */
    private var registered = false

    /**
     * 新消息共享流。
     *
     * - replay = 0：新订阅者只收后续消息，不回放历史
     * - extraBufferCapacity = 64：减少收集者瞬时处理慢时丢消息
     */
    private val _newMessageFlow = MutableSharedFlow<NewMessageEvent>(
        replay = 0,
        extraBufferCapacity = 64
    )
    val newMessageFlow: SharedFlow<NewMessageEvent> = _newMessageFlow

    /**
     * IM SDK 的**唯一监听器**。
     *
     * 收到消息后立即解析成 [NewMessageEvent]，然后同时：
     * 1. 通过 tryEmit 写入 SharedFlow（协程订阅者）
     * 2. 通过 postEventValue 投递到 flowBus（事件总线订阅者）
     */
    private val msgListener = object : V2TIMAdvancedMsgListener() {
        // Runs on the SDK callback thread. tryEmit never suspends, so with no collectors or a full
        // 64-slot buffer the event is dropped from the flow only, while flowBus still receives it.
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // 忽略自己发送的消息回调
            if (msg.isSelf) return

            // 单次解析：将 V2TIM 消息转换为统一的事件数据
            val event = msg.toNewMessageEvent()

            // 通道 1：写入 SharedFlow，协程订阅者处理
            _newMessageFlow.tryEmit(event)

            // 通道 2：投递到 flowBus
            postEventValue("im_new_message", event)
        }
    }

    /**
     * 初始化：注册 IM SDK 监听器。
     *
     * 多次调用安全（通过 registered 标记防重复注册）。
     */
    @Synchronized
    fun init() {
        if (registered) return
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        // The flag is set only after the SDK call returns, so an exception there leaves init free
        // to retry.
        registered = true
    }

    /**
     * 释放：移除 IM SDK 监听器。
     *
     * 多次调用安全。
     */
    @Synchronized
    fun release() {
        if (!registered) return
        // The same msgListener instance must be passed here for removal to match the registration
        // in init.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        registered = false
    }

    /**
     * V2TIMMessage 扩展函数：将 SDK 消息实体转换为统一事件数据。
     *
     * 只在消息派发阶段解析**一次**，后续所有监听方共享同一结果。
     * 当前支持文本消息和自定义消息，其他类型 content 和 customData 为 null。
     */
    private fun V2TIMMessage.toNewMessageEvent(): NewMessageEvent {
        // Only text elements fill content; every other element type leaves it null.
        val content = if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            textElem?.text
        } else null

        val customData = if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Malformed UTF-8 bytes become replacement characters instead of throwing.
            customElem?.data?.let { String(it, Charsets.UTF_8) }
        } else null

        return NewMessageEvent(
            msgID = msgID,
            sender = sender,
            userID = userID,
            groupID = groupID,
            msgType = elemType,
            text = content,
            customData = customData,
            timestamp = timestamp
        )
    }
}
