/*
 * Drives the my-communities screen by routing each dispatched intent through handleUserIntent into
 * a new MyCommunityUiState assigned to viewStates. Loading runs once at construction and counts
 * pinned entries. After that, TopAction and ChangePosition only reorder the list locally and mark
 * it changed. The pinned order goes to the repository when edit mode is switched off. Leaving a
 * community calls the repository first and edits the list only on success. Both network paths post
 * a community_follow_changed event.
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
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MyCommunityViewModel @Inject constructor(
    private val communityRepository: CommunityRepository,
    private val savedStateHandle: SavedStateHandle
)  : ShBaseViewModel() {

    var isSelect = savedStateHandle.get<Boolean>("isSelect") ?: false

    /**
     * Compose state, so each reassignment redraws the screen; handlers publish changes by
     * assigning a copy() instead of editing fields.
     */
    var viewStates by mutableStateOf(MyCommunityUiState())
        private set
    init {
        // Queued at construction so the list starts loading as soon as the view model exists.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // Base handling runs first, before the screen-specific cases below.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getMyCommunities()
            }
            is MyCommunityIntent.ChangeManagerStatus -> {
                // Saving happens only when switching from edit mode back to browsing, and only if
                // pinning or dragging changed something; the flag flips either way.
                if (viewStates.isEdit) {
                    if (viewStates.topListChanged) { //保存之前的置顶操作
                       saveTopChanged()
                    }
                }
                viewStates = viewStates.copy(isEdit = !viewStates.isEdit)
            }
            is MyCommunityIntent.FollowCommunity -> {
                followCommunity(intent.index, intent.id)
            }
            is MyCommunityIntent.ChangePosition -> {
                // Works on a copy so the state gets a new list instance; e.g. from=4, to=1 moves
                // the fifth entry to index 1 and shifts entries 1 to 3 down by one.
                val list = arrayListOf<CommunityInfo>()
                list.addAll(viewStates.myCommunities)
                list.add(intent.to, list.removeAt(intent.from))
                viewStates = viewStates.copy(topListChanged = true, myCommunities = list)
            }
            is MyCommunityIntent.TopAction -> {
                // Pinning is capped at 10 entries; unpinning is never blocked.
                if (intent.top && viewStates.topCount == 10) {
                    sendToast(ToastData.Info("最多可置顶10个社区"))
                    return
                }
                // This edits the current list in place; the copy below still publishes a new state
                // object.
                val list = viewStates.myCommunities
                list[intent.position].isTop = intent.top
                var topCount = viewStates.topCount
                if (intent.top) {
                    // topCount is both the insert slot and the new count: with 3 pinned entries,
                    // pinning position 5 removes it, reinserts it at index 3 just before the entry
                    // added at load, and topCount becomes 4.
                    list.add(topCount ++, list.removeAt(intent.position))
                } else {
                    // Post-decrement inserts at the old count: with 3 pinned, unpinning index 0
                    // removes it and reinserts it at index 3, just after the load-time entry,
                    // which has shifted to index 2, and topCount becomes 2.
                    list.add(topCount--, list.removeAt(intent.position))
                }
                viewStates = viewStates.copy(topListChanged = true, myCommunities = list,topCount = topCount)
            }
            is MyCommunityIntent.Exit -> {
                // Unsaved pin or order changes need confirmation before the page closes.
                if (viewStates.topListChanged) {
                    viewStates = viewStates.copy(showConfirmExitDialog = true)
                } else {
                    closePage()
                }
            }
            is MyCommunityIntent.CloseExitDialog -> {
                viewStates = viewStates.copy(showConfirmExitDialog = false)
            }
        }
    }

    /**
     * 置顶社区（index 为当前列表中的位置）
     */
    fun topCommunity(community: CommunityInfo, index: Int) = dispatch(MyCommunityIntent.TopAction(true, index))

    /**
     * 取消置顶社区
     */
    fun untopCommunity(community: CommunityInfo, index: Int) = dispatch(MyCommunityIntent.TopAction(false, index))

    /**
     * 取消关注社区
     */
    fun cancelAttention(community: CommunityInfo, index: Int) =
        dispatch(MyCommunityIntent.FollowCommunity(index, community.communityId ?: ""))

    /**
     * 修改社区置顶顺序
     */
    private fun saveTopChanged() {
        // Only pinned ids are collected, in their current list order, so the request carries the
        // order shown on screen.
        val list = arrayListOf<String>()
        viewStates.myCommunities.forEach {
            if (it.isTop) {
                list.add(it.communityId ?: "")
            }
        }
        val params = mutableMapOf<String, Any>("communityList" to list)
        request({
            communityRepository.topToCommunity(communityRepository.getBody(params))
        }) {
            // Clearing topListChanged lets a later Exit close without the dialog.
            onSuccess = {
                viewStates = viewStates.copy(topListChanged = false)
                postEventValue("community_follow_changed", true)
            }
        }
    }

    /**
     * 退出社区
     * @param index 当前操作社区位置
     * @param id 当前操作社区
     */
    private fun followCommunity(index: Int, id: String) {
        // The list entry is removed only after leaving succeeds; it is looked up by id at that
        // time, since index refers to the list at dispatch time.
        request({communityRepository.followCommunity(id, false)}) {
            // A removed pinned entry lowers topCount by one; if no entry has the id any more, the
            // list and topCount stay unchanged but followChanged is still set.
            onSuccess = {
                val list = arrayListOf<CommunityInfo>()
                list.addAll(viewStates.myCommunities)
                val pos = list.indexOfFirst { it.communityId == id }
                val removed = if (pos >= 0) list.removeAt(pos) else null
                val topCount = if (removed?.isTop == true) viewStates.topCount - 1 else viewStates.topCount

                viewStates = viewStates.copy(followChanged = true, myCommunities = list, topCount = topCount)
                postEventValue("community_follow_changed", true)

            }
        }
    }

    /**
     * 获取我的社区
     */
    private fun getMyCommunities() {
        // Fetches only page 1 with page size 20.
        request({communityRepository.getMyCommunities(1, 20)}) {
            // Pinned entries are counted from isTop flags, not positions. An extra
            // CommunityInfo("-1") is then inserted at index topCount, so with 2 pinned records it
            // becomes the third entry. A null records result yields a list holding only that
            // entry.
            onSuccess = {
                var topCount = 0
                val list = it?.records ?: arrayListOf()
                list.forEach {
                    if (it.isTop) topCount ++
                }
                list.add(topCount,CommunityInfo("-1"))
                viewStates = viewStates.copy(myCommunities = list,topCount = topCount)
            }
        }
    }

}
