/*
 * Backs the common settings screen: on creation it dispatches an init intent that reads the total
 * cache size into state. Clearing the cache runs in a coroutine, then re-reads the size on the
 * main thread, while the dialog flag is flipped within the same intent.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.manager.CacheDataManager
import com.sh.core.utils.GlobalApp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class CommonSettingViewModel @Inject constructor(
): ShBaseViewModel() {

    var viewStates by mutableStateOf(CommonSettingUiState())
        private set

    init {
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when(intent) {
            is InitDataIntent -> {

                viewStates = viewStates.copy(
                    cacheSize = CacheDataManager.getTotalCacheSize(GlobalApp.get())
                )

            }
            is CommonSettingIntent.ClearCache -> {

                viewModelScope.launch {

                    CacheDataManager.clearAllCache(GlobalApp.get())

                    // State is written on the main thread after the clear, so the size shown
                    // reflects the emptied cache.
                    withContext(Dispatchers.Main) {
                        viewStates = viewStates.copy(
                            cacheSize = CacheDataManager.getTotalCacheSize(GlobalApp.get())
                        )
                    }
                }

                // Flips rather than sets the flag, so a dialog that was open when clearing was
                // confirmed gets closed.
                viewStates = viewStates.copy(
                    showClearCacheDialog = !viewStates.showClearCacheDialog
                )
            }
            is CommonSettingIntent.ChangeDialogShowState -> {
                viewStates = viewStates.copy(
                    showClearCacheDialog = !viewStates.showClearCacheDialog
                )
            }
        }
    }
}
