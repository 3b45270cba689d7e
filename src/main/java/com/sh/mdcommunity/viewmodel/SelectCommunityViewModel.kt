/*
 * Runs a community-picker screen. On creation an init intent starts three separate repository
 * requests: the user's communities, hot communities and the first page of all communities. Each
 * request writes its own field of one Compose-observed state object. User intents toggle edit and
 * search modes, run searches, and follow or unfollow a community. A successful follow reloads the
 * user's list, patches the attention flag in the other lists and posts a bus event.
 */
package com.sh.mdcommunity.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.community.CommunityRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.flowbus.postEventValue
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class SelectCommunityViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * A missing "isSelect" argument reads as false.
     */
    fun isSelect(): Boolean = savedStateHandle.get<Boolean>("isSelect") ?: false
    var viewStates by mutableStateOf(SelectCommunityUiState())
        private set

    init {
        // Runs once per ViewModel instance, so the three initial loads are not repeated while the
        // instance lives.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs before this class's own branches.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getMyCommunities()
                getHotCommunities()
                getAllCommunities(null)
            }
            is SelectCommunityIntent.ChangeManagerStatus -> {
                // Flips the current value, so two ChangeManagerStatus intents in a row restore the
                // original mode.
                viewStates = viewStates.copy(isEdit = !viewStates.isEdit)
            }
            is SelectCommunityIntent.FollowCommunity -> {
                followCommunity(intent.id, intent.attention)
            }
            is SelectCommunityIntent.ChangeSearchStatus -> {
                viewStates = viewStates.copy(isSearchStatus = intent.status)
            }
            is SelectCommunityIntent.SearchCommunities -> {
                getAllCommunities(intent.searchKey)
            }
        }
    }

    private fun followCommunity(id: String, attention: Boolean) {
        request({
            communityRepository.followCommunity(id, attention)
        }) {
            // Only success patches state; a failed follow leaves every list unchanged.
            onSuccess = {
                //成功后请求我的社区
                getMyCommunities()
                //刷新本地数据
                val newHot = arrayListOf<CommunityInfo>()
                viewStates.hotCommunities?.forEach {
                    // Every entry with that id is updated, not just the first; a null list becomes
                    // an empty list after the copy below.
                    if (it.communityId == id) {
                        newHot.add(it.copy(attention = attention))
                    } else {
                        newHot.add(it)
                    }
                }
                val newAll = arrayListOf<CommunityInfo>()
                viewStates.allCommunities?.forEach {
                    if (it.communityId == id) {
                        newAll.add(it.copy(attention = attention))
                    } else {
                        newAll.add(it)
                    }
                }
                val newSearch = arrayListOf<CommunityInfo>()
                viewStates.searchCommunities?.forEach {
                    if (it.communityId == id) {
                        newSearch.add(it.copy(attention = attention))
                    } else {
                        newSearch.add(it)
                    }
                }
                viewStates = viewStates.copy(
                    hotCommunities = newHot,
                    allCommunities = newAll,
                    searchCommunities = newSearch
                )
                postEventValue("community_follow_changed", true)
            }
        }
    }

    private fun getAllCommunities(searchKey: String?) {
        request({
            // Without a key, page 1 holds 9 items; with a key, the page size is Int.MAX_VALUE so
            // every match comes back in one page.
            communityRepository.getAllCommunities(1, if (searchKey == null) 9 else Int.MAX_VALUE,
                null, searchKey)
        }) {
            onSuccess = {
                if (searchKey == null) {
                    val newList = it?.records
                    // A full first page gets a trailing placeholder entry
                    if (newList != null && it?.records?.size == 9) {
                        newList.add(CommunityInfo("-1"))
                    }
                    viewStates = viewStates.copy(allCommunities = newList)
                } else {
                    // Search results are stored without a placeholder and leave allCommunities
                    // untouched.
                    viewStates = viewStates.copy(searchCommunities = it?.records)
                }
            }
        }
    }

    private fun getMyCommunities() {
        request({
            // Page 1 holds up to 14 items. The "-1" entry is appended whenever the list is
            // non-null, so an empty result still yields one entry.
            communityRepository.getMyCommunities(1, 14)
        }) {
            onSuccess = {
                val newList = it?.records
                newList?.add(CommunityInfo("-1"))
                viewStates = viewStates.copy(myCommunities = newList)
            }
        }
    }

    private fun getHotCommunities() {
        request({
            communityRepository.getHotCommunities()
        }) {
            onSuccess = {
                viewStates = viewStates.copy(hotCommunities = it?.toMutableList())
            }
        }
    }
}
