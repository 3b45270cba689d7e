/*
 * Keeps the friend-list screen state as Compose-observable state and loads friends page by page
 * from the repository in response to UI intents. Keyword changes and refreshes restart at page 1
 * and replace the list, while load-more appends the next page. A version counter lets only the
 * newest request write its results. ResetRefresh clears the refreshComplete flag that a finished
 * refresh sets.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MyGoodFriendViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
): ShBaseViewModel() {
    var viewStates by mutableStateOf(MyGoodFriendUiState())
        private set

    /**
     * Each started load increments this counter and captures a copy. Callbacks drop results whose
     * copy no longer matches, for example page 3 arriving after the keyword has changed.
     */
    private var loadVersion = 0

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MyGoodFriendIntent.ChangeKeyword -> {
                viewStates = viewStates.copy(keyword = intent.keyword)
                // A keyword change always reloads from page 1 and skips the isLoading guard, so it
                // supersedes any load still in flight.
                loadFriends(true)
            }
            is MyGoodFriendIntent.GetFriends -> {
                loadFriends(intent.isRefresh)
            }
            is MyGoodFriendIntent.ResetRefresh -> {
                viewStates = viewStates.copy(refreshComplete = false)
            }
            else -> {}
        }
    }

    private fun loadFriends(isRefresh: Boolean) {
        // Only load-more is blocked, either while a load is running or once hasNext is false; a
        // refresh always proceeds.
        if (!isRefresh && (viewStates.isLoading || !viewStates.hasNext)) {
            // 正在加载或者已经没有数据了
            return
        }

        // For example, with page 2 loaded, load-more requests page 3. The page field is stored
        // only after that request succeeds.
        val page = if (isRefresh) 1 else viewStates.page + 1
        val version = ++loadVersion
        viewStates = viewStates.copy(isLoading = true)

        request(
            {
                // A blank keyword is sent as null.
                mineRepository.getMyFriendList(
                    viewStates.keyword.takeIf { it.isNotBlank() },
                    page
                )
            }
        ) {
            onSuccess = { result ->
                if (version == loadVersion) {
                    val list = if (isRefresh) mutableListOf() else viewStates.friends.toMutableList()
                    list.addAll(result?.records ?: emptyList())
                    viewStates = viewStates.copy(
                        friends = list,
                        hasNext = result?.hasNext == true,
                        page = page
                    )
                }
            }
            // Only the current version clears isLoading, so a stale completion cannot end the
            // loading state of a newer request.
            onComplete = {
                if (version == loadVersion) {
                    viewStates = if (isRefresh) {
                        viewStates.copy(refreshComplete = true, isLoading = false)
                    } else {
                        viewStates.copy(isLoading = false)
                    }
                }
            }
        }
    }
}
