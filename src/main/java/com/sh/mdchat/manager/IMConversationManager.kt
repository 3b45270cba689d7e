/*
 * Wraps the IM SDK's callback-based conversation and read-receipt calls as suspend functions. Each
 * call suspends with suspendCancellableCoroutine until the SDK invokes a callback. SDK errors are
 * logged and turned into a null or false result rather than an exception. The group and C2C
 * lookups build a conversation ID from a raw ID and delegate to getConversation.
 * markConversationRead goes the other way, picking the group or C2C read call from the
 * conversation ID.
 */
package com.sh.mdchat.manager

import android.util.Log
import com.sh.bridge.ktx.getC2CConversationId
import com.sh.bridge.ktx.getGroupConversationId
import com.sh.bridge.ktx.getTargetId
import com.sh.bridge.ktx.isGroup
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @Description: 统一对外暴露会话相关操作
 */
object IMConversationManager {

    private const val TAG = "IMConversationManager"

    /**
     * 根据群组id，查找对应的会话信息
     */
    suspend fun getGroupConversation(groupId: String): V2TIMConversation? {
        return getConversation(groupId.getGroupConversationId())
    }

    /**
     * 根据用户id，查找对应的会话信息
     */
    suspend fun getC2CConversation(userId: String): V2TIMConversation? {
        return getConversation(userId.getC2CConversationId())
    }

    /**
     * 根据会话ID查询会话
     */
    suspend fun getConversation(conversationID: String): V2TIMConversation? {
        // Resumes from whichever callback the SDK invokes; a null success value and an error both
        // give null, so the result alone does not say which happened.
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getConversationManager().getConversation(
                conversationID, object : V2TIMValueCallback<V2TIMConversation> {
                    override fun onSuccess(v2TIMConversation: V2TIMConversation?) {
                        continuation.resume(v2TIMConversation)
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.i(TAG, "failure, code:$code, desc:$desc")
                        continuation.resume(null)
                    }

                })
        }
    }

    /**
     * 获取会话列表
     * nextSeq 为分页游标，count默认100
     */
    suspend fun getConversationList(nextSeq: Long, count: Int = 100): Pair<List<V2TIMConversation>, Long>? {
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getConversationManager().getConversationList(
                nextSeq, count, object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(result: V2TIMConversationResult?) {
                        // A null result counts as an empty page with cursor 0, and only onError
                        // gives null, so callers can tell a failed request from an empty page; the
                        // returned Long is the cursor to pass as nextSeq next time.
                        val conversationList = result?.conversationList ?: emptyList()
                        continuation.resume(conversationList to (result?.nextSeq ?: 0L))
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.i(TAG, "getConversationList failure, code:$code, desc:$desc")
                        continuation.resume(null)
                    }
                })
        }
    }

    /**
     * 根据会话id，把会话下的消息标为已读
     */
    suspend fun markConversationRead(conversationID: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val callback = object : V2TIMCallback {
                override fun onSuccess() {
                    continuation.resume(true)
                }

                override fun onError(code: Int, desc: String?) {
                    // The conversation ID is logged here because the caller only gets false back,
                    // with no error code.
                    Log.i(TAG, "markConversationRead failure, id:$conversationID, code:$code, desc:$desc")
                    continuation.resume(false)
                }
            }

            // The kind of conversation ID decides which SDK read call is used; both receive the ID
            // from getTargetId and share one callback, so the result is true only when onSuccess
            // fires.
            if (conversationID.isGroup()) {
                V2TIMManager.getMessageManager().markGroupMessageAsRead(
                    conversationID.getTargetId(),
                    callback,
                )
            } else {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(
                    conversationID.getTargetId(),
                    callback,
                )
            }
        }
    }
}
