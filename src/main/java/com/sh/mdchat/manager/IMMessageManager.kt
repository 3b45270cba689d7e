package com.sh.mdchat.manager

import android.util.Log
import com.sh.bridge.ktx.getTargetId
import com.sh.bridge.ktx.isGroup
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.mdchat.api.bean.ChatCustomMessageCodec
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageExtension
import com.tencent.imsdk.v2.V2TIMMessageExtensionResult
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import java.util.HashMap
import kotlin.text.Charsets

/**
 * IM 消息发送封装管理器，将 V2TIM 文本/自定义消息发送成功的回调封装后，通过 SharedFlow 广播，由 UI 或业务层订阅消费。
 *
 * 使用方式：
 * 1. 通过 [sentMessageFlow] 监听发送成功的消息，Pair.first 为 conversationID（如 c2c_xxx / group_xxx），Pair.second 为 [V2TIMMessage]
 * 2. 调用 [sendTextMessage] / [sendC2CTextMessage] / [sendGroupTextMessage] 发送消息，支持群聊和单聊
 */
object IMMessageManager {

    private const val TAG = "IMMessageManager"

    // 本地系统提示（如"操作太频繁，请稍后再试"），不进 sentMessageFlow
    private val _localSystemMessageFlow = MutableSharedFlow<Pair<String, String>>(
        replay = 0,
        extraBufferCapacity = 8,
    )
    val localSystemMessageFlow: SharedFlow<Pair<String, String>> = _localSystemMessageFlow

    /**
     * 发送间隔限制 (毫秒)
     */
    private const val SEND_INTERVAL_LIMIT_MS = 1000L
    private val lastSendTimeMap = HashMap<String, Long>()

    //  key 格式：会话 ID，由消息类型前缀（c2c_/group_）+ 目标 ID 拼接而成。
    //            例如：单聊会话 ID 为 "c2c_12345"，群聊会话 ID 为 "group_67890"。
    /** 发送成功消息流，Pair.first = conversationID (如 c2c_xxx, group_xxx)，Pair.second = V2TIMMessage */
    private val _sentMessageFlow = MutableSharedFlow<Pair<String, V2TIMMessage>>(
        replay = 0,
        extraBufferCapacity = 8,
    )
    /**
     * With replay 0, a collector that subscribes late does not receive messages sent earlier.
     * tryEmit drops a value when the 8-slot buffer is full.
     */
    val sentMessageFlow: SharedFlow<Pair<String, V2TIMMessage>> = _sentMessageFlow

    /**
     * 发送文本消息。（支持群聊和单聊）
     * @param conversationID 会话 ID
     * @param content 消息内容
     *
     * @return 消息 ID。如果返回值为空字符串，则表明发送前被拦截了（内容为空或发送过于频繁）。
     */
    fun sendTextMessage(conversationID: String, content: String): String {
        // Empty content returns before the throttle, so it does not use up the conversation's
        // one-second slot.
        if (content.isEmpty()) return ""
        val currentTime = System.currentTimeMillis()
        // Checked and updated under one lock so two quick sends to the same conversation cannot
        // both pass. For example, a send at 10_000 ms blocks another at 10_900 ms, since 900 <
        // 1000, and allows one at 11_000 ms. The time is stored before the SDK call, so a send
        // that later fails still blocks the next attempt for one second.
        synchronized(lastSendTimeMap) {
            val lastTime = lastSendTimeMap[conversationID] ?: 0L
            if (currentTime - lastTime < SEND_INTERVAL_LIMIT_MS) {
                // With replay 0, this notice is lost if nobody is collecting at that moment.
                _localSystemMessageFlow.tryEmit(conversationID to "操作太频繁，请稍后再试")
                return ""
            }
            lastSendTimeMap[conversationID] = currentTime
        }
        // Routing depends on the conversationID prefix, and targetId strips that prefix off for
        // the SDK call.
        return if (conversationID.isGroup) {
            sendGroupTextMessage(content, conversationID.targetId)
        } else {
            sendC2CTextMessage(content, conversationID.targetId)
        }
    }

    /**
     * 发送单聊文本消息
     *
     * @param content 消息内容
     * @param targetId 接收方用户 ID
     * @return 消息 ID
     */
    fun sendC2CTextMessage(content: String, targetId: String): String {
        return V2TIMManager.getInstance().sendC2CTextMessage(
            content,
            targetId,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    Log.i(TAG, "sendSuccess, message: ${message?.textElem?.text.takeIf { message != null && (message.textElem != null) }}")
                    // A null message is logged but not emitted.
                    message?.let { _sentMessageFlow.tryEmit("c2c_$targetId" to it) }
                }

                override fun onError(code: Int, desc: String?) {
                    Log.i(TAG, "failure, code:$code, desc:$desc")
                    // Only error code 80001 shows a toast. All other failures are only logged.
                    if (code == 80001) postEventValue("Base.ShowToast", ToastData.Info("内容涉及违规，不可发送"))
                }
            }
        )
    }

    /**
     * 发送群聊文本消息
     * @param content 消息内容
     * @param targetId 接收方群 ID
     * @return 消息 ID
     */
    fun sendGroupTextMessage(content: String, targetId: String): String {
        return V2TIMManager.getInstance().sendGroupTextMessage(
            content,
            targetId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    Log.i(TAG, "sendSuccess, message: ${message?.textElem?.text.takeIf { message != null && (message.textElem != null) }}")
                    message?.let { _sentMessageFlow.tryEmit("group_$targetId" to it) }
                }

                override fun onError(code: Int, desc: String?) {
                    Log.i(TAG, "failure, code:$code, desc:$desc")
                    if (code == 80001) postEventValue("Base.ShowToast", ToastData.Info("内容涉及违规，不可发送"))
                }
            }
        )
    }

    /**
     * 发送自定义消息。
     * @param conversationID 会话 ID
     * @param data 自定义消息内容
     * @param description 自定义消息描述
     * @param extension 消息扩展
     * @return 消息 ID。如果返回值为空字符串，则表明消息创建失败。
     */
    fun sendCustomMessage(
        conversationID: String,
        data: String,
        description: String? = null,
        extension: String? = null
    ): String {
        // Custom messages skip the per-conversation send interval that sendTextMessage applies.
        val message = createCustomMessage(data, description, extension) ?: return ""
        return if (conversationID.isGroup) {
            sendGroupCustomMessage(message, conversationID.targetId)
        } else {
            sendC2CCustomMessage(message, conversationID.targetId)
        }
    }

    /**
     * 发送组队邀请消息（自定义消息 + MessageExtension 人数覆盖）。
     *
     * 消息内容：自定义消息类型 shareRoom。
     * 发送成功后通过 MessageExtension 写入 playerCount/playerMax。
     *
     * @param conversationID 会话 ID
     * @param message 房间信息
     * @return 消息 ID。如果返回值为空字符串，则表明消息创建失败。
     */
    fun sendShareRoomMessage(conversationID: String, message: RoomInfo): String {
        val data = ChatCustomMessageCodec.encode("shareRoom", message)
        // A null room name leaves only the "[组队邀请]" prefix.
        val description = "[组队邀请]${message.name ?: ""}"
        val msg = createCustomMessage(data, description, null) ?: return ""
        // Set before sending, since the success callback later writes playerCount/playerMax
        // extensions onto this message.
        msg.isSupportMessageExtension = true
        // A missing count or maximum is written as 0.
        val onSent: (V2TIMMessage) -> Unit = { sent ->
            updateShareRoomPlayers(sent, message.playerCount ?: 0, message.playerMax ?: 0)
        }
        // The extension update runs only from the send-success callback, because it needs the sent
        // message object and not the local draft.
        return if (conversationID.isGroup) {
            sendGroupCustomMessage(msg, conversationID.targetId, onSent)
        } else {
            sendC2CCustomMessage(msg, conversationID.targetId, onSent)
        }
    }

    /**
     * 发送系统消息（自定义消息）。
     *
     * 消息内容：自定义消息类型 sysMsg，data 为原始文本。
     *
     * @param conversationID 会话 ID
     * @param content 消息内容
     * @return 消息 ID。如果返回值为空字符串，则表明消息创建失败。
     */
    fun sendSystemMessage(conversationID: String, content: String): String {
        val data = ChatCustomMessageCodec.encode("sysMsg", content)
        val msg = createCustomMessage(data, "[系统消息]$content", null) ?: return ""
        return if (conversationID.isGroup) {
            sendGroupCustomMessage(msg, conversationID.targetId)
        } else {
            sendC2CCustomMessage(msg, conversationID.targetId)
        }
    }

    /**
     * 更新分享房间消息的 MessageExtension，不修改消息内容。
     *
     * @param message V2TIMMessage 对象
     * @param playerCount 当前人数
     * @param playerMax 最大人数
     */
    fun updateShareRoomPlayers(message: V2TIMMessage, playerCount: Int, playerMax: Int) {
        val playerCountExtension = V2TIMMessageExtension().apply {
            this.extensionKey = "playerCount"
            // Extension values are strings, so the counts are stored as decimal text, e.g. 3
            // becomes "3".
            this.extensionValue = playerCount.toString()
        }
        val playerMaxExtension = V2TIMMessageExtension().apply {
            this.extensionKey = "playerMax"
            this.extensionValue = playerMax.toString()
        }
        
        // Both keys go in one call. onSuccess can still carry a non-zero result code for each key,
        // so every result is checked.
        V2TIMManager.getMessageManager().setMessageExtensions(message, listOf(playerCountExtension, playerMaxExtension), object : V2TIMValueCallback<List<V2TIMMessageExtensionResult>> {
            override fun onSuccess(results: List<V2TIMMessageExtensionResult>?) {
                results?.forEach { result ->
                    if (result.resultCode != 0) {
                        Log.w(TAG, "setMessageExtension failure, key:${result.extension?.extensionKey}, code:${result.resultCode}")
                    }
                }
            }

            override fun onError(code: Int, desc: String?) {
                Log.w(TAG, "setMessageExtensions failure, code:$code, desc:$desc")
            }
        })
    }

    /**
     * 根据消息 ID 更新分享房间消息的 MessageExtension，不修改消息内容。
     *
     * @param msgID 消息 ID
     * @param playerCount 当前人数
     * @param playerMax 最大人数
     */
    fun updateShareRoomPlayers(msgID: String, playerCount: Int, playerMax: Int) {
        // An empty ID skips the lookup entirely. If the message is not found, nothing is updated
        // and nothing is logged.
        if (msgID.isEmpty()) return
        V2TIMManager.getMessageManager().findMessages(listOf(msgID), object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(messages: List<V2TIMMessage>?) {
                // Only the first match is used, because exactly one ID was requested.
                messages?.firstOrNull()?.let { msg ->
                    updateShareRoomPlayers(msg, playerCount, playerMax)
                }
            }
            override fun onError(code: Int, desc: String?) {
                Log.w(TAG, "findMessages failure, code:$code, desc:$desc")
            }
        })
    }

    /**
     * 创建 V2TIM 自定义消息对象。
     *
     * 将数据字符串按 UTF-8 编码转为 ByteArray 后，调用 V2TIM SDK 的 createCustomMessage 创建消息。
     *
     * @param data 自定义数据内容
     * @param description 自定义消息描述
     * @param extension 扩展字段，可空，按 UTF-8 编码后传入
     * @return 创建成功返回 V2TIMMessage，失败返回 null
     */
    private fun createCustomMessage(
        data: String,
        description: String?,
        extension: String?
    ): V2TIMMessage? {
        return V2TIMManager.getMessageManager().createCustomMessage(
            data.toByteArray(Charsets.UTF_8),
            description,
            extension?.toByteArray(Charsets.UTF_8)
        )
    }

    /**
     * 发送单聊自定义消息
     * @param message V2TIMMessage 对象
     * @param targetId 接收方用户 ID
     * @param onSent 发送成功回调（用于更新扩展信息）
     * @return 消息 ID
     */
    fun sendC2CCustomMessage(message: V2TIMMessage, targetId: String, onSent: ((V2TIMMessage) -> Unit)? = null): String {
        // For one-to-one chats the target goes in the receiver slot and the group slot is null.
        // The group method below swaps these.
        return V2TIMManager.getMessageManager().sendMessage(
            message,
            targetId,
            null,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null,
            object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(progress: Int) {
                }
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    Log.i(TAG, "sendCustomSuccess, c2c_$targetId")
                    v2TIMMessage?.let {
                        // The key is rebuilt as "c2c_" + targetId so subscribers get the same
                        // conversationID format that callers pass to sendTextMessage.
                        _sentMessageFlow.tryEmit("c2c_$targetId" to it)
                        // Runs after the flow emission, and only when the SDK returns a non-null
                        // message.
                        onSent?.invoke(v2TIMMessage)
                    }
                }
                override fun onError(code: Int, desc: String?) {
                    Log.i(TAG, "sendCustomFailure, code:$code, desc:$desc")
                }
            })
    }

    /**
     * 发送群聊自定义消息
     * @param message V2TIMMessage 对象
     * @param targetId 接收方群 ID
     * @param onSent 发送成功回调（用于更新扩展信息）
     * @return 消息 ID
     */
    fun sendGroupCustomMessage(message: V2TIMMessage, targetId: String, onSent: ((V2TIMMessage) -> Unit)? = null): String {
        return V2TIMManager.getMessageManager().sendMessage(
            message,
            null,
            targetId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(progress: Int) {
                }
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    Log.i(TAG, "sendCustomSuccess, group_$targetId")
                    v2TIMMessage?.let {
                        _sentMessageFlow.tryEmit("group_$targetId" to it)
                        onSent?.invoke(v2TIMMessage)
                    }
                }
                override fun onError(code: Int, desc: String?) {
                    Log.i(TAG, "sendCustomFailure, code:$code, desc:$desc")
                }
            })
    }

}

// The property form the calls above use for the bridge's isGroup() / getTargetId() extensions.
private val String.isGroup: Boolean get() = isGroup()
private val String.targetId: String get() = getTargetId()
