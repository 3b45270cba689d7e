/*
 * Turns the IM SDK's callback-based user profile lookup into a suspend call that resumes once with
 * the SDK's result, so callers read profiles sequentially instead of through a callback.
 */
package com.sh.mdchat.manager

import android.util.Log
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object IMUserManager {
    private const val TAG = "IMUserManager"

    suspend fun getUserInfo(userIDs: List<String>): List<V2TIMUserFullInfo>? {
        // The coroutine stays suspended until one of the two callbacks below resumes it.
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getInstance().getUsersInfo(
                userIDs,
                object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(v2TIMUserFullInfo: List<V2TIMUserFullInfo>?) {
                        Log.d(TAG,"获取群资料成功")
                        continuation.resume(v2TIMUserFullInfo)
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e(TAG,"获取群资料 groupIDs=$userIDs, code=$code, desc=$desc")
                        // Errors resume with null instead of throwing, so callers must treat a
                        // null result as a failed lookup.
                        continuation.resume(null)
                    }
                })
        }
    }
}
