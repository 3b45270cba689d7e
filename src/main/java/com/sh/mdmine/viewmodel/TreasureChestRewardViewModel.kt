/*
 * Drives a treasure chest reward screen: on creation it loads the chest tabs for a map, marks one
 * as selected, then loads that chest's rewards. User intents switch tabs directly or cyclically,
 * and open or close a notice dialog whose text is fetched from the repository. All state lives in
 * one Compose-observed viewStates value that each branch replaces with a copy, so the tab list and
 * its selected flag are shared by every tab and reward branch. Reward loading has to follow tab
 * loading, since it reads the selected tab.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle

import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.TreasureRewardItem
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class TreasureChestRewardViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * The map and preselected chest ids come from navigation arguments, and a missing one becomes
     * an empty string; an empty boxId means the first tab gets selected.
     */
    private val mapId: String = savedStateHandle.get<String>("id").orEmpty()
    private val selectedBoxId = savedStateHandle.get<String>("boxId").orEmpty()
    private val lowLevelTreasureChestIcons = arrayOf(
        R.mipmap.mine_icon_tab_low_level_treasure_chest_blue,
        R.mipmap.mine_icon_tab_low_level_treasure_chest_yellow,
    )
    /**
     * Rotates the two low-level icons across low-level tabs; because it is a field, the rotation
     * carries over between tab loads instead of restarting at zero.
     */
    private var nextLowLeveTreasureChestIconIndex: Int = 0

    /**
     * This is the single source of UI state; only this class replaces it, and each assignment
     * triggers recomposition.
     */
    var viewStates by mutableStateOf(TreasureChestRewardUiState())
        private set

    init {
        // Starts the load chain: init, then tabs, then rewards.
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                dispatch(TreasureChestRewardIntent.GetTreasureChestTabs)
            }

            is TreasureChestRewardIntent.GetTreasureChestTabs -> {
                request({ mineRepository.getTreasureMapList(mapId) }) {
                    setOnSuccess {
                        // A null or empty list leaves the state untouched and requests no rewards.
                        if (!it.isNullOrEmpty()) {
                            // A tab is selected when its id equals the boxId argument, or, when no
                            // boxId was given, when it is first; index records the list position
                            // that later branches use for lookups.
                            val boxes = it.mapIndexed { index, box ->
                                BoxTab(
                                    id = box.id.orEmpty(),
                                    boxName = box.boxName.orEmpty(),
                                    tabName = if (box.boxType == 2) "高级宝箱" else "初级宝箱",
                                    boxType = box.boxType ?: 1,
                                    icon = if (box.boxType == 2) {
                                        R.mipmap.mine_icon_tab_advanced_treasure_chest
                                    } else {
                                        // Three low-level tabs in a row get blue, yellow, blue,
                                        // while advanced tabs do not advance the counter.
                                        lowLevelTreasureChestIcons[nextLowLeveTreasureChestIconIndex++ % lowLevelTreasureChestIcons.size]
                                    },
                                    index = index,
                                    selected = if (selectedBoxId.isNotEmpty()) selectedBoxId == box.id else index == 0
                                )
                            }
                            // The arrows show only when there is more than one tab to cycle
                            // through.
                            viewStates = viewStates.copy(
                                title = boxes.find { it.selected }?.boxName.orEmpty(),
                                showTabsArrow = boxes.size > 1,
                                tabs = boxes,
                            )
                            // Rewards are requested only once tabs exist, because that branch
                            // reads the selected tab.
                            dispatch(TreasureChestRewardIntent.GetTreasureRewardList)
                        }
                    }
                }
            }

            is TreasureChestRewardIntent.ChangeTreasureChestTab -> {
                val mutableTabs = viewStates.tabs.toMutableList()
                // Matches on the index field, which equals list position because the tabs were
                // built with mapIndexed, so exactly one tab ends up selected.
                mutableTabs.indices.forEach {
                    mutableTabs[it] = mutableTabs[it].copy(
                        selected = it == intent.tab.index
                    )
                }
                viewStates = viewStates.copy(
                    title = intent.tab.boxName,
                    tabs = mutableTabs,
                )
                dispatch(TreasureChestRewardIntent.GetTreasureRewardList)
            }

            is TreasureChestRewardIntent.GetTreasureRewardList -> {
                // Relies on some tab being marked selected, since first throws when none is.
                val currentSelectTab = viewStates.tabs.first { it.selected }
                request({ mineRepository.getTreasureRewardList(currentSelectTab.id) }) {
                    setOnSuccess {
                        val data = mutableListOf<TreasureRewardItem>()
                        // Groups are appended in the order ur, ssr, sr, r, n, each padded on its
                        // own so that every group starts on a fresh row; null groups are skipped.
                        it?.run {
                            fillEmptyReward(ur)?.let { data.addAll(it) }
                            fillEmptyReward(ssr)?.let { data.addAll(it) }
                            fillEmptyReward(sr)?.let { data.addAll(it) }
                            fillEmptyReward(r)?.let { data.addAll(it) }
                            fillEmptyReward(n)?.let { data.addAll(it) }
                        }
                        // A null response produces an empty rewards list.
                        viewStates = viewStates.copy(rewards = data)
                    }
                }
            }

            is TreasureChestRewardIntent.NextTreasureChestTab -> {
                val currentSelectTab = viewStates.tabs.first { it.selected }
                val nextIndex =
                    if (currentSelectTab.index + 1 < viewStates.tabs.size) currentSelectTab.index + 1 else 0
                dispatch(
                    TreasureChestRewardIntent.ChangeTreasureChestTab(
                        viewStates.tabs[nextIndex]
                    )
                )
            }

            is TreasureChestRewardIntent.PreviousTreasureChestTab -> {
                val currentSelectTab = viewStates.tabs.first { it.selected }
                val previousIndex =
                    if (currentSelectTab.index - 1 >= 0) currentSelectTab.index - 1 else viewStates.tabs.size - 1
                dispatch(
                    TreasureChestRewardIntent.ChangeTreasureChestTab(
                        viewStates.tabs[previousIndex]
                    )
                )
            }

            is TreasureChestRewardIntent.OpenNoticeDialog -> {
                request({ mineRepository.getTreasureBoxNotice() }) {
                    setOnSuccess {
                        // The dialog opens only after the notice arrives, and a null notice shows
                        // as empty text.
                        viewStates = viewStates.copy(
                            notice = it ?: "",
                            showNoticeDialog = true,
                        )
                    }
                }
            }

            is TreasureChestRewardIntent.CloseNoticeDialog -> {
                // Clearing the notice means the next open shows only freshly fetched text.
                viewStates = viewStates.copy(
                    notice = "",
                    showNoticeDialog = false,
                )
            }
        }
    }

    // Pads the list with empty items so it fills whole rows (6 per row in landscape, 4 otherwise).
    private fun fillEmptyReward(origin: List<TreasureRewardItem>?): List<TreasureRewardItem>? {
        // Works on a copy so the response list is not modified; null input returns null, and an
        // empty list comes back unchanged.
        val mutableOrigin = origin?.toMutableList()
        if (!mutableOrigin.isNullOrEmpty()) {
            val padding = if (CommonUtil.isLandscape()) 6 else 4
            if ((mutableOrigin.size % padding) != 0) {
                // For example, 7 items in portrait give 7 % 4 = 3, so 1 empty item is added to
                // make 8; in landscape 7 % 6 = 1, so 5 are added to make 12.
                for (i in 0 until (padding - (mutableOrigin.size % padding))) {
                    mutableOrigin.add(TreasureRewardItem.empty)
                }
            }
        }
        return mutableOrigin
    }

}
