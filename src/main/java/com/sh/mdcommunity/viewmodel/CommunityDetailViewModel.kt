/*
 * View model for a community detail screen, created through an assisted factory that supplies the
 * community id. Construction dispatches InitDataIntent, and handleUserIntent turns each intent
 * into either a state change or a repository request. Every result is written back by replacing
 * viewStates with a copy, so Compose sees one new state object per change. An empty id means the
 * followed-community list is loaded first, and the first entry's details are loaded from it.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ReportLogIntent
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = CommunityDetailViewModel.CommunityDetailViewModelFactory::class)
class CommunityDetailViewModel @AssistedInject constructor(
    @Assisted private val id: String,
    private val communityRepository: CommunityRepository
) : ShBaseViewModel() {

    /**
     * Loading starts as soon as the view model is built, without waiting for the screen to send an
     * intent.
     */
    init {
        // 请求数据
        dispatch(InitDataIntent())
    }

    @AssistedFactory
    interface CommunityDetailViewModelFactory {
        fun create(id: String): CommunityDetailViewModel
    }

    var viewStates: CommunityDetailUiState by mutableStateOf(CommunityDetailUiState())
        private set

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // With no id, the followed list is fetched and its first community is shown;
                // otherwise that community is fetched directly.
                if (id.isEmpty()) {
                    getMyCommunities()
                } else {
                    getCommunityInfo(id)
                }
            }

            is CommunityDetailIntent.SelectCommunity -> {
                viewStates = viewStates.copy(
                    selectCommunityIndex = intent.index
                )
                // intent.index must be within myCommunities, since get throws when the index is
                // out of range.
                val communityId =
                    viewStates.myCommunities?.get(intent.index)?.communityId ?: ""
                getCommunityInfo(communityId)
            }

            is CommunityDetailIntent.ChangeSort -> {
                // Toggles between the two sort values only in state, with no request: 1 becomes 2,
                // and any other value becomes 1.
                val order = if (viewStates.sort == 1) {
                    2
                } else {
                    1
                }
                viewStates = viewStates.copy(
                    sort = order
                )
            }

            is CommunityDetailIntent.AttentionCommunity -> {
                followCommunity()
            }

            is CommunityDetailIntent.ResetCommunityDataLoaded -> {
                // Clears the flag that a successful getCommunityInfo sets, so the next load can be
                // observed again.
                viewStates = viewStates.copy(communityDataLoaded = false)
            }
        }
    }

    // 获取我关注的社区
    private fun getMyCommunities() {
        request({
            // Page 1 with a page size of Int.MAX_VALUE asks for every followed community in a
            // single page.
            communityRepository.getMyCommunities(1, Int.MAX_VALUE)
        }) {
            onSuccess = {
                viewStates = viewStates.copy(
                    myCommunities = it?.records
                )
                val isNotEmpty = (it?.records?.size ?: 0) > 0
                if (isNotEmpty) {
                    // Shows the first followed community, but selectCommunityIndex is left
                    // unchanged.
                    val communityId = it?.records?.get(0)?.communityId ?: ""
                    getCommunityInfo(communityId)
                }
            }
        }
    }

    // 获取某个社区信息
    private fun getCommunityInfo(communityId: String) {
        request({
            communityRepository.getFollowCommunityInfo(communityId)
        }) {
            // Replaces the top articles and community info together, then logs the screen opening
            // with this community id.
            onSuccess = {
                viewStates = viewStates.copy(
                    topArticles = it?.topArticle,
                    communityInfo = it?.communityInfos,
                    communityDataLoaded = true
                )
                dispatch(ReportLogIntent("COMMUNITY_DETAIL_OPEN", mutableMapOf("communityId" to communityId)))
            }
        }
    }

    private fun followCommunity() {
        // Computed before the request so the success handler stores the same value that was sent;
        // a missing info counts as not followed, so the request follows.
        val attention = !(viewStates.communityInfo?.attention ?: false)
        request({
            val communityId = viewStates.communityInfo?.communityId ?: ""
            communityRepository.followCommunity(communityId, attention)
        }) {
            // Local state changes only after the server accepts; the posted event lets other
            // observers refresh.
            onSuccess = {
                val community =
                    viewStates.communityInfo?.copy(attention = attention)
                viewStates = viewStates.copy(
                    communityInfo = community
                )
                sendToast(
                    ToastData.Info(
                        if (attention) {
                            "关注成功"
                        } else {
                            "取消关注成功"
                        }
                    )
                )
                postEventValue("community_follow_changed", true)
            }
        }
    }
}
