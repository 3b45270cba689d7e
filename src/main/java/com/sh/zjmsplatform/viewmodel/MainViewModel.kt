/*
 * Drives the main screen's Compose state from two long-lived flows and one intent. The init block
 * starts collectors for TeenageModeCache and LoginManager.loginStateFlow in viewModelScope, so
 * they stop when the ViewModel is cleared. It then starts IM auto-login and posts the
 * check_newbie_guide event. Every update replaces viewStates with a copy, which Compose readers
 * observe.
 */
package com.sh.zjmsplatform.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.consts.MainTabIndex
import com.sh.bridge.manager.LoginManager
import com.sh.commondata.api.common.CommonRepository
import com.sh.core.base.IUiIntent
import com.sh.core.flowbus.postEventValue

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(private val commonRepository: CommonRepository) :
    ShBaseViewModel() {

    var viewStates: MainUiState by mutableStateOf(MainUiState())

    init {
        viewModelScope.launch {
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(isTeenageMode = it)
            }
        }

        viewModelScope.launch {

            LoginManager.loginStateFlow.collect { isLogin ->
                val title = if (isLogin) {
                    CommonConfig.MINE_TAB
                } else {
                    "未登录"
                }

                //增加状态安全，使list的数据更新
                val list = viewStates.screens.toMutableList()
                // MainTabIndex.MINE.index must lie within the five screens. The title is
                // CommonConfig.MINE_TAB when logged in and a fixed text otherwise.
                list[MainTabIndex.MINE.index].title = title
                viewStates = viewStates.copy(screens = list)
            }
        }

        // 进行IM即时通讯登录
        LoginManager.autoLoginToIM()

        // 通知检测设备是否适配新手引导页
        postEventValue("check_newbie_guide", true)
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MainIntent.SetFilterStatus -> {
                // This only stores the flag; nothing here resets it back to false.
                viewStates = viewStates.copy(resetFilter = intent.status)
            }

        }
    }
}
