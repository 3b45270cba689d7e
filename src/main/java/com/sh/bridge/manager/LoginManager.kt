/*
 * Manages the user's login session. loginSuccess saves the token, caches the user fields, sets the
 * observable login flag, posts bus events, binds the push alias to the uid, starts the voice SDK
 * and passes IM login to handlers that outside code sets. loginOutSuccess clears the stored token,
 * user and teenage-mode entries, binds the alias back to the device id, and shuts down the room
 * socket, voice and IM. The IM handlers must be set before login; while they are null, the IM
 * steps are skipped.
 */
package com.sh.bridge.manager

import com.sh.bridge.channel.ChannelAppStrategyRegistry
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.SPKeys
import com.sh.bridge.push.ShPushManager
import com.sh.bridge.util.CacheUserUtils
import com.sh.core.flowbus.postEventValue
import com.sh.core.spreference.CommonSPKeys
import com.sh.core.spreference.SPreference
import com.sh.core.utils.DeviceUtils
import com.sh.core.utils.GlobalApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object LoginManager {

    /**
     * Receives the uid and a non-empty user signature.
     */
    var imLoginHandler: ((String?, String) -> Unit)? = null

    var imAutoLoginHandler: ((String?) -> Unit)? = null

    var imLogoutHandler: (() -> Unit)? = null

    /**
     * The JvmName keeps these setters from clashing on the JVM with the setters generated for the
     * matching properties.
     */
    @JvmName("imLoginHandlerTo") fun setImLoginHandler(handler: ((String?, String) -> Unit)?) { imLoginHandler = handler }
    @JvmName("imAutoLoginHandlerTo") fun setImAutoLoginHandler(handler: ((String?) -> Unit)?) { imAutoLoginHandler = handler }
    @JvmName("imLogoutHandlerTo") fun setImLogoutHandler(handler: (() -> Unit)?) { imLogoutHandler = handler }

    /**
     * 登录状态监听
     */
    private val _loginStateFlow = MutableStateFlow(false)
    val loginStateFlow: StateFlow<Boolean>
        get() = _loginStateFlow
    var loginState: Boolean
        get() = _loginStateFlow.value
        /**
         * Writes go through setLoginState, so the new value shows up asynchronously rather than on
         * return.
         */
        @JvmName("loginStateTo") set(value) = setLoginState(value)

    var loginBack: Boolean = false

    /**
     * 是否点过弹窗 false 未点击过
     */
    @get:JvmName("popupRemindedOf") var popupReminded: Boolean? = null
        private set

    /**
     * The value is set inside a launched coroutine, so a read right after this call can still see
     * the old state.
     */
    fun setLoginState(status: Boolean) {
        GlobalScope.launch {
            _loginStateFlow.value = status
        }
    }

    /**
     * Checks the persisted token, not the flow, so this can be true while loginStateFlow is still
     * at its initial false.
     */
    fun isLogin(): Boolean {
        val tokenSp by SPreference(CommonSPKeys.TOKEN.key, "")
        return tokenSp.isNotEmpty()
    }

    /**
     * 获取弹窗是否提醒，false 未点击过
     */
    fun getPopupReminded() = popupReminded

    /**
     * @param popupReminded false 未点击过
     */
    fun loginSuccess(
        token: String?,
        uid: String? = null,
        accountId: String? = null,
        verifyState: Boolean? = null,
        isEnterpriseUser: Boolean? = null,
        registerTime: String? = null,
        nickName: String? = null,
        coverImage: String? = null,
        mobile: String? = null,
        gmeUserId: String? = null,
        imUserSig: String? = null,
        popupReminded: Boolean? = null
    ) {
        var tokenSp by SPreference(CommonSPKeys.TOKEN.key, "")
        // A null token is stored as "", which isLogin treats as logged out.
        tokenSp = token ?: ""
        CacheUserUtils.updateCacheUser(
            uid,
            accountId,
            verifyState,
            isEnterpriseUser,
            registerTime,
            nickName,
            coverImage,
            mobile = mobile,
            gmeUserId = gmeUserId
        )
        this.popupReminded = popupReminded
        setLoginState(true)
        postEventValue("Base.LoginSuccess", true)
        postEventValue("refresh_account_coin", true)
        postEventValue("change_teenage_mode", true)
        // A null uid binds an empty alias.
        ShPushManager.bindAlias(GlobalApp.get(), uid.orEmpty())
        loginBack = false // 登录成功后，重置标识为 false
        TencentGMEManager.init(
            GlobalApp.get(),
            CommonConfig.tencentGMEAppId,
            gmeUserId ?: ""
        )
        // IM登录
        when {
            // Without a signature, the auto-login handler gets only the uid.
            imUserSig.isNullOrEmpty() -> imAutoLoginHandler?.invoke(uid)
            else -> imLoginHandler?.invoke(uid, imUserSig)
        }
        postEventValue("check_newbie_guide", true)
    }

    fun loginOutSuccess() {
        SPreference.clearPreference(CommonSPKeys.TOKEN.key)
        SPreference.clearPreference(SPKeys.USER.key)
        // 清除未成年模式标识
        SPreference.clearPreference(SPKeys.TEENAGE_MODE.key)
        setLoginState(false)
        // The push alias returns to the device id once the user is gone.
        ShPushManager.bindAlias(GlobalApp.get(), DeviceUtils.getDeviceId())
        RoomSocketManager.discountSocket()
        RoomSocketManager.setMinimizeStatus(false, null, null, null)
        TencentGMEManager.unInit(GlobalApp.get())
        imLogoutHandler?.invoke() // IM登出
        ChannelAppStrategyRegistry.getStrategy().loginOut()
    }

    /**
     * 自动登录到IM
     */
    fun autoLoginToIM() {
        if (isLogin()) {
            // The uid comes from the cached user that loginSuccess stored.
            imAutoLoginHandler?.invoke(CacheUserUtils.getCacheUser().uid)
        }
    }


}
