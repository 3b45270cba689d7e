/*
 * Holds the avatar-picker state. It reads the headCover argument and URL-decodes it, then
 * dispatches an InitDataIntent at construction, which handleUserIntent answers by loading the
 * avatar list from MineRepository. A successful load puts the list into a copy of
 * SelectHeadUiState, kept in a Compose MutableState so readers see the change.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLDecoder
import javax.inject.Inject

@HiltViewModel
class SelectHeadViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
): ShBaseViewModel() {
    var headCover=savedStateHandle.get<String>("headCover")
    private val _viewStates: MutableState<SelectHeadUiState> = mutableStateOf(SelectHeadUiState())
    var viewStates: SelectHeadUiState
        get() = _viewStates.value
        private set(value) {
            _viewStates.value = value
        }

    init {
        // The decode runs after the property initializer, so headCover holds decoded text from
        // here on.
        headCover=URLDecoder.decode(headCover,"UTF-8")
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handling runs first, and only InitDataIntent gets extra work here.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getAvatars()
            }
            else -> {}
        }
    }

    private fun getAvatars() {
        request({ mineRepository.getAvatarList() }) {
            onSuccess = {
                viewStates=viewStates.copy(avatars = it)
            }
        }
    }
}
