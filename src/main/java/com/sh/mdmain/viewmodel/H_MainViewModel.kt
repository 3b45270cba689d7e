/*
 * Holds the main screen's Compose state and turns UI intents into repository requests, copying
 * each successful result into that state. On InitDataIntent it fetches avatars directly, then
 * dispatches five intents that refresh user info, the notification badge, the experience-card
 * message, coin balances and the horizontal activity list. Each update replaces viewStates with a
 * copy rather than mutating it, so Compose sees every change. Saving a profile checks the
 * nickname, sends only non-null fields, and on success closes the edit dialog and reloads user
 * info.
 */
package com.sh.mdmain.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class H_MainViewModel @Inject constructor(
    private val commonRepository: CommonRepository,
    private val mineRepository: MineRepository
) : ShBaseViewModel() {

    var viewStates by mutableStateOf(H_MainUiState())
        private set

    /**
     * Runs once per ViewModel instance, so the IM login and the newbie-guide event fire on
     * creation, before any intent arrives.
     */
    init {
        LoginManager.autoLoginToIM()
        postEventValue("check_newbie_guide", true)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handling runs before the branches below.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getAvatars()
                dispatch(H_MainIntent.RefreshUserInfo)
                dispatch(H_MainIntent.GetNotifyCount)
                dispatch(H_MainIntent.GetExpCardUseMessage)
                dispatch(H_MainIntent.GetCoinInfo)
                dispatch(H_MainIntent.GetHorizontalActivityList)
            }

            is H_MainIntent.GetNotifyCount -> {
                // Example: items of type "1" with 2 unread and type "3" with 5 unread give a count
                // of 2, so the badge shows; a null response or list gives 0 and hides it.
                request({ commonRepository.getNotifyCount() }) {
                    onSuccess = {
                        // Only notification types "1" and "4" count towards the unread badge
                        val unreadList = it?.notificationCenterItems?.filter { item -> item.type == "1" || item.type == "4" }
                        val unreadCount = unreadList?.sumOf { item -> item.unreadCount ?: 0 } ?: 0
                        viewStates = viewStates.copy(hasUnreadNotify = unreadCount > 0)
                    }
                }
            }

            is H_MainIntent.Save ->
                updateUser(intent.headCover, intent.nickName, intent.sex, intent.birthday, intent.sign)

            is H_MainIntent.SwitchEditUserDialogStatus ->
                viewStates = viewStates.copy(showEditUserDialog = intent.show)

            is H_MainIntent.GetCoinInfo -> getCoinInfo()

            is H_MainIntent.GetExpCardUseMessage -> {
                request({ mineRepository.getUseExpCardInfo() }) {
                    onSuccess = { viewStates = viewStates.copy(expCardUseMessage = it?.info) }
                }
            }

            is H_MainIntent.RefreshUserInfo -> getUserInfo()

            is H_MainIntent.GetHorizontalActivityList -> {
                request({ mineRepository.getHorizontalActivityList() }) {
                    onSuccess = { viewStates = viewStates.copy(horizontalActivityData = it) }
                }
            }
        }
    }

    private fun getUserInfo() {
        request({ commonRepository.getUserInfo() }) {
            // showUserInfo becomes true only once user info has arrived, never on failure.
            onSuccess = { viewStates = viewStates.copy(userInfo = it, showUserInfo = true) }
        }
    }

    private fun getAvatars() {
        request({ mineRepository.getAvatarList() }) {
            onSuccess = { viewStates = viewStates.copy(avatars = it) }
        }
    }

    private fun getCoinInfo() {
        request({ commonRepository.getWalletCoinInfo() }) {
            // Missing balance fields fall back to 0 in the state, but the shared coin cache is
            // updated only when the response itself is non-null.
            onSuccess = {
                viewStates = viewStates.copy(
                    rxCoin = it?.rxCoinBalance ?: 0,
                    goldCoin = it?.coin ?: 0,
                    integral = it?.points ?: 0
                )
                it?.let { info -> AccountCoinCache.update(info) }
            }
        }
    }

    private fun updateUser(
        headCover: String?,
        nickName: String?,
        sex: Int?,
        birthday: String?,
        sign: String?,
    ) {
        // A null nickname counts as length 0, so both null and "A" stop here with a toast and no
        // request.
        if ((nickName?.length ?: 0) < 2) {
            sendToast(ToastData.Info("请输入昵称（2-8个字）"))
            return
        }
        // Null arguments are left out of the map instead of being sent as null, so the request
        // carries only the fields that were provided.
        val parmas = hashMapOf<String, Any?>()
        headCover?.let { parmas.put("coverImage", it) }
        nickName?.let { parmas.put("nickname", it) }
        sex?.let { parmas.put("sex", it) }
        birthday?.let { parmas.put("birthday", it) }
        sign?.let { parmas.put("signature", it) }
        request({
            val body = mineRepository.getBody(parmas)
            mineRepository.updateUser(body)
        }) {
            // User info is fetched again after saving, so the state shows the saved profile.
            onSuccess = {
                sendToast(ToastData.Info("资料已保存"))
                viewStates = viewStates.copy(showEditUserDialog = false)
                updateUserEvent()
                getUserInfo()
            }
        }
    }
}
