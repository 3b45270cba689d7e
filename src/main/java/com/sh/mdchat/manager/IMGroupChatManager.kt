/*
 * Wraps the Tencent IM SDK's callback-based group calls (join, quit, history, online count, group
 * info and the current user's member info) as suspend functions. Each one suspends in
 * suspendCancellableCoroutine until the SDK calls back, and each callback resumes once. The object
 * holds only constants, so no state is kept between calls. Errors are not thrown: every error
 * callback is logged with its code and description, then turned into a fallback value (false, an
 * empty list, 0 or null). joinGroupWithHistory runs joinGroup first and fetches history only after
 * the join succeeds.
 */
package com.sh.mdchat.manager

import android.util.Log
import com.sh.bridge.util.CacheUserUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 腾讯IM 社群管理器
 *
 * 封装 V2TIMManager 加群、拉取历史消息、退群操作，使用协程替代回调
 */
object IMGroupChatManager {

    /**
     * Shared log tag for every success and error line written by this object.
     */
    private const val TAG = "IMGroupChatManager"

    /** 默认拉取历史消息条数 */
    const val DEFAULT_HISTORY_COUNT = 50

    /**
     * 加入社群
     *
     * @param groupID  社群 ID
     * @param applyMsg 申请原因
     * @return true 代表成功
     */
    suspend fun joinGroup(
        groupID: String,
        applyMsg: String = ""
    ): Boolean = suspendCancellableCoroutine { continuation ->
        V2TIMManager.getInstance().joinGroup(groupID, applyMsg, object : V2TIMCallback {
        override fun onSuccess() {
                Log.d(TAG, "加入群聊成功 groupID=$groupID")
                continuation.resume(true)
            }

            // Any error code resumes with false, so callers get only a Boolean; the code and
            // description are available only in the log.
            override fun onError(code: Int, desc: String?) {
                Log.e(TAG, "加入群聊失败 groupID=$groupID, code=$code, desc=$desc")
                continuation.resume(false)
            }
        })
    }

    /**
     * 加入社群并拉取历史消息
     *
     * 先加群，成功后自动拉取历史消息
     *
     * @param groupID      社群 ID
     * @param applyMsg     申请原因
     * @param historyCount 历史消息条数，默认 [DEFAULT_HISTORY_COUNT]
     * @return 历史消息列表，加群失败返回 null
     */
    suspend fun joinGroupWithHistory(
        groupID: String,
        applyMsg: String = "",
        historyCount: Int = DEFAULT_HISTORY_COUNT
    ): List<V2TIMMessage>? {
        // A failed join returns null here, which callers can tell apart from the empty list a
        // failed or empty history fetch returns.
        val success = joinGroup(groupID, applyMsg)
        if (!success) return null

        return getGroupHistoryMessages(groupID, historyCount)
    }

    /**
     * 拉取社群历史消息
     *
     * @param groupID      社群 ID
     * @param count        拉取条数
     * @param lastMsg      上一页最后一条消息，用于翻页，第一页传 null
     * @return 消息列表，失败返回空列表
     */
    suspend fun getGroupHistoryMessages(
        groupID: String,
        count: Int = DEFAULT_HISTORY_COUNT,
        lastMsg: V2TIMMessage? = null
    ): List<V2TIMMessage> = suspendCancellableCoroutine { continuation ->
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            groupID, count, lastMsg,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                // The SDK's list is reversed before it is returned, so [m3, m2, m1] from the SDK
                // reaches the caller as [m1, m2, m3]. The SDK's last message of the page is
                // therefore element 0 of the result.
                override fun onSuccess(messages: List<V2TIMMessage>) {
                    // 反转 SDK 返回的消息顺序
                    val ordered = messages.reversed()
                    Log.d(TAG, "拉取漫游消息成功 groupID=$groupID, count=${ordered.size}")
                    continuation.resume(ordered)
                }

                // A failed fetch resumes with an empty list, so the caller sees the same result as
                // a group with no history.
                override fun onError(code: Int, desc: String?) {
                    Log.e(TAG, "拉取漫游消息失败 groupID=$groupID, code=$code, desc=$desc")
                    continuation.resume(emptyList())
                }
            }
        )
    }

    /**
     * 退出社群
     *
     * @param groupID 社群 ID
     * @return true 代表成功
     */
    suspend fun quitGroup(
        groupID: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        V2TIMManager.getInstance().quitGroup(groupID, object : V2TIMCallback {
        override fun onSuccess() {
                Log.d(TAG, "退出群聊成功 groupID=$groupID")
                continuation.resume(true)
            }

            // As in joinGroup, any error collapses to false, and the details appear only in the
            // log.
            override fun onError(code: Int, desc: String?) {
                Log.e(TAG, "退出群聊失败 groupID=$groupID, code=$code, desc=$desc")
                continuation.resume(false)
            }
        })
    }

    /**
     * 获取群在线人数，失败时返回 0
     */
    suspend fun getGroupOnlineMemberCount(groupID: String): Int =
        suspendCancellableCoroutine { continuation ->
            V2TIMManager.getGroupManager()
                .getGroupOnlineMemberCount(groupID, object: V2TIMValueCallback<Int> {
                    // The SDK may pass a null count, which resumes as 0. Since onError also yields
                    // 0, a 0 result may mean no members online, a null count or a failed request.
                    override fun onSuccess(count: Int?) {
                        Log.d(TAG, "获取群在线人数 groupID count=$count")
                        continuation.resume(count ?: 0)
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e(TAG, "获取群在线人数 groupID=$groupID, code=$code, desc=$desc")
                        continuation.resume(0)
                    }
             })
        }

    /**
     * 获取群资料
     */
    suspend fun getGroupsInfo(groupIDs: List<String>): List<V2TIMGroupInfoResult>? =
        suspendCancellableCoroutine { continuation ->
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDs,
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                // A null success list becomes an empty list, while onError resumes with null. A
                // null return from this method therefore means only that the request failed.
                override fun onSuccess(v2TIMGroupInfoResults: List<V2TIMGroupInfoResult>?) {
                    Log.d(TAG, "获取群资料成功")
                    continuation.resume(v2TIMGroupInfoResults ?: emptyList())
                }

                override fun onError(code: Int, desc: String?) {
                    Log.e(TAG, "获取群资料 groupIDs=${groupIDs}, code=$code, desc=$desc")
                    continuation.resume(null)
                }
            })
    }

    /**
     * 查询群成员资料
     */
    suspend fun getGroupsSelfInfo(groupID: String): List<V2TIMGroupMemberFullInfo>? =
        suspendCancellableCoroutine { continuation ->
            V2TIMManager.getGroupManager().getGroupMembersInfo(groupID,
                mutableListOf(CacheUserUtils.getCacheUser().uid),
                object  : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
                    // The request names only the cached user's uid, so the result describes the
                    // current user's own membership in groupID. As in getGroupsInfo, a null
                    // success list becomes empty and an error becomes null.
                    override fun onSuccess(
                        v2TIMGroupMemberFullInfos: List<V2TIMGroupMemberFullInfo>?
                    ) {
                        Log.d(TAG, "获取群成员资料成功")
                        continuation.resume(v2TIMGroupMemberFullInfos ?: emptyList())
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e(TAG, "获取群成员资料 groupIDs=${groupID}, code=$code, desc=$desc")
                        continuation.resume(null)
                    }
                })
    }

}
