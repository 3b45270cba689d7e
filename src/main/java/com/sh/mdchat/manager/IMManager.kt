/*
 * Wraps the process-wide Tencent IM SDK: it initialises the SDK once, logs users in and out, and
 * publishes whether a user is logged in as a StateFlow. Call init first, because login and logout
 * do nothing while isInit is false. autoLogin fetches a user signature through ChatRepository and
 * passes it to login. Kick-offline, signature expiry, login failure and successful logout all set
 * the state back to false.
 */
package com.sh.mdchat.manager

import android.content.Context
import android.util.Log
import com.sh.bridge.net.RequestScopeHelper
import com.sh.mdchat.api.ChatRepository
import com.sh.mdchat.api.bean.IMUserSig
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object IMManager {
    private const val TAG = "ImManager"
    // IM 服务的 SDKAppID
    private const val SDK_APP_ID = 0
    //标记是否初始化
    private var isInit = false
    /**
     * Only a successful login callback sets this to true; callers watch it through imLoginState.
     */
    private val _imLoginState = MutableStateFlow(false)
    val imLoginState: StateFlow<Boolean>
        get() = _imLoginState

    val chatRepository: ChatRepository by lazy { ChatRepository() }

    fun init(context: Context) {
        // The lock makes concurrent init calls run one after another, so the isInit check and its
        // update cannot interleave.
        synchronized(this) {
            if (isInit) return
            val config = V2TIMSDKConfig()
            config.logLevel = 3
            isInit = V2TIMManager.getInstance().initSDK(
                context.applicationContext,
                SDK_APP_ID,
                config,
                object : V2TIMSDKListener() {
                    override fun onConnecting() {
                        Log.d(TAG, "IM 正在连接服务器")
                    }

                    override fun onConnectSuccess() {
                        Log.d(TAG, "IM 连接服务器成功")
                    }

                    override fun onConnectFailed(code: Int, error: String?) {
                        Log.e(TAG, "IM 连接服务器失败 code=$code, error=$error")
                    }

                    // Kick-offline and signature expiry only clear the flag and start no new
                    // login, so a caller watching imLoginState has to trigger autoLogin itself.
                    override fun onKickedOffline() {
                        Log.w(TAG, "IM 当前用户被踢下线")
                        _imLoginState.value = false
                    }

                    override fun onUserSigExpired() {
                        Log.w(TAG, "IM UserSig 已过期，需要重新登录")
                        _imLoginState.value = false
                    }
                }
            )
            Log.d(TAG, "IM SDK 初始化${if (isInit) "成功" else "失败"}")
        }
    }

    fun autoLogin(userId: String) {
        // Returns early when already logged in, which skips a needless signature fetch; only the
        // success path is handled, so a failed fetch leaves the state unchanged.
        if (_imLoginState.value) return
        RequestScopeHelper.request(requestBlock = { chatRepository.getUserSig() }) {
            setOnSuccess { sig: IMUserSig? ->
                login(userId, sig?.userSig)
            }
        }
    }

    /**
     * 登录 IM
     *
     * @param userId 登录用户 id
     * @param userSig 用户签名
     * @param onSuccess 登录成功回调
     * @param onError 登录失败回调（code, desc）
     */
    fun login(
        userId: String,
        userSig: String?,
        onSuccess: (() -> Unit)? = null,
        onError: ((code: Int, desc: String?) -> Unit)? = null
    ) {
        // An empty userId or an uninitialised SDK is reported through onError with code -1 before
        // any SDK call, and the login state is left unchanged.
        if (userId.isEmpty()) {
            Log.w(TAG, "IM 登录跳过：userId 为空")
            onError?.invoke(-1, "userId is empty")
            return
        }
        if (!isInit) {
            Log.w(TAG, "IM 登录跳过：SDK 未初始化")
            onError?.invoke(-1, "IM SDK not init")
            return
        }

        V2TIMManager.getInstance().login(userId, userSig, object : V2TIMCallback {
            override fun onSuccess() {
                Log.d(TAG, "IM 登录成功 userId=$userId")
                _imLoginState.value = true
                onSuccess?.invoke()
            }

            override fun onError(code: Int, desc: String?) {
                Log.e(TAG, "IM 登录失败 code=$code, desc=$desc")
                _imLoginState.value = false
                onError?.invoke(code, desc)
            }
        })
    }

    /**
     * 登出 IM
     */
    fun logout() {
        if (!isInit) return
        // The flag is cleared and ChatHintManager is reset only after the SDK confirms logout; on
        // error the logged-in state stays as it was.
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                Log.d(TAG, "IM 登出成功")
                _imLoginState.value = false
                ChatHintManager.reset()
            }

            override fun onError(code: Int, desc: String?) {
                Log.e(TAG, "IM 登出失败 code=$code, desc=$desc")
            }
        })
    }
}
