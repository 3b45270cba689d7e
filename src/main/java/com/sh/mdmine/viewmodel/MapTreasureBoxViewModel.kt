/*
 * Runs the treasure box screen for one map. It loads that map's box list using the id from saved
 * state, tracks which box is selected and drives the extract flow. User actions arrive as intents
 * in handleUserIntent, and each step swaps in a new immutable MapTreasureBoxUiState, which the UI
 * observes through Compose state. An extract result is stored with openBoxing set and is shown
 * only after EndOpenBox or SkipOpenBoxAnimation. A ticket shortage opens the exchange dialog, and
 * a successful exchange retries the extract with the last count.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.commondata.api.common.CommonRepository
import com.sh.commondata.api.mine.MineRepository
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.network.entity.HttpError
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * 地图宝箱
 */
@HiltViewModel
class MapTreasureBoxViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val commonRepository: CommonRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Setting this replaces the whole Compose state value, so every assignment publishes a new
     * state that observers can recompose on, and consecutive assignments publish one after
     * another.
     */
    var viewStates: MapTreasureBoxUiState
        private set(value) {
            viewStatesState.value = value
        }
        get() = viewStatesState.value

    private val viewStatesState = mutableStateOf(MapTreasureBoxUiState())

    /**
     * Navigation arguments; a missing value becomes an empty string rather than null.
     */
    val mapId = savedStateHandle.get<String>("id").orEmpty()
    val defaultBoxType = savedStateHandle.get<String>("type").orEmpty()

    /**
     * Stays true once the ticker is launched, so later list reloads never start a second counting
     * coroutine.
     */
    private var timeCountIsStart = false

    /**
     * The default type must be in state before the first load, because getBoxList reads it to
     * preselect the matching box.
     */
    init {
        viewStates =
            viewStates.copy(defaultSelectBoxType = defaultBoxType)
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                getBoxList()
            }

            is MapTreasureBoxIntent.ChangeBox -> {
                viewStates = viewStates.copy(currentBoxIndex = intent.index)
            }

            is MapTreasureBoxIntent.SwitchExchangeTicketDialogState -> {
                viewStates = viewStates.copy(
                    exchangeTicketDialogShow = !viewStates.exchangeTicketDialogShow
                )
            }

            is MapTreasureBoxIntent.CloseExtractResult -> {
                viewStates = viewStates.copy(
                    extractResultShow = false,
                    isShowTreasureMainPage = true
                )
            }

            is MapTreasureBoxIntent.ExchangeTicket -> {
                // The goods id and updatedTime come from the currently selected box. On success
                // the extract is retried with openCount, the count of the last StartOpenBox. For
                // example, opening 10 fails for lack of tickets, the user exchanges, and
                // StartOpenBox(10) runs again.
                request(
                    requestBlock = {
                        val boxId =
                            viewStates.boxList?.get(viewStates.currentBoxIndex)?.goodsId.orEmpty()
                        val time =
                            viewStates.boxList?.get(viewStates.currentBoxIndex)?.updatedTime.orEmpty()
                        mineRepository.exchangeTicket(boxId, time, intent.num)
                    },
                    needShowErrorToast = false,
                    listenerBuilder = {
                        onSuccess = {
                            dispatch(MapTreasureBoxIntent.StartOpenBox(viewStates.openCount))
                        }

                        onFailed = { code, msg ->
                            if (code == HttpError.RX_COIN_NOT_ENOUGH.code) {
                                // A coin shortage is shown as a dialog. Other failures show a
                                // toast only when the server sent a message.
                                viewStates =
                                    viewStates.copy(showRxCoinNotEnoughDialog = true)
                            } else {
                                msg?.let {
                                    sendToast(ToastData.Error(it))
                                }
                            }
                        }
                    }
                )
            }

            is MapTreasureBoxIntent.StartOpenBox -> {
                // Re-entry guard: a second open while a request is in flight is dropped until
                // success or failure clears extracting.
                if (viewStates.extracting) {
                    return
                }
                // The count is stored before the request so that a retry after a ticket exchange
                // can reuse it.
                viewStates = viewStates.copy(openCount = intent.count)
                viewStates = viewStates.copy(extracting = true)
                // On success the list is reloaded and the result is stored with openBoxing
                // set. The result dialog stays hidden until EndOpenBox. An unset use-common-first
                // choice is sent as false.
                request(
                    requestBlock = {
                        val boxId = viewStates.boxList?.get(viewStates.currentBoxIndex)?.boxId
                        val useCommon = viewStates.commonTicketUseFirstCheck ?: false
                        mineRepository.extractTreasureBox(boxId.orEmpty(), intent.count, useCommon)
                    },
                    needShowErrorToast = false,
                    listenerBuilder = {
                        onSuccess = {
                            getBoxList()
                            viewStates = viewStates.copy(
                                rewardList = it,
                                extractResultShow = false,
                                extracting = false,
                                openBoxing = true
                            )
                        }
                        onFailed = { code, msg ->
                            viewStates = viewStates.copy(extracting = false)
                            if (code == HttpError.TICKET_NOT_ENOUGH.code) {
                                // This uses the toggle, so the exchange dialog opens only if it
                                // was closed at this point.
                                dispatch(MapTreasureBoxIntent.SwitchExchangeTicketDialogState)
                            } else {
                                msg?.let {
                                    sendToast(ToastData.Error(it))
                                }
                            }
                        }
                    }
                )
            }

            is MapTreasureBoxIntent.OpenWithBonus -> dispatch(MapTreasureBoxIntent.StartOpenBox(intent.count))

            is MapTreasureBoxIntent.ExtractOnce -> dispatch(MapTreasureBoxIntent.StartOpenBox(1))

            is MapTreasureBoxIntent.PostExchange -> {
                // The dialog closes before the exchange request starts, whatever that request's
                // outcome.
                viewStates = viewStates.copy(exchangeTicketDialogShow = false)
                dispatch(MapTreasureBoxIntent.ExchangeTicket(intent.num))
            }

            is MapTreasureBoxIntent.SkipOpenBoxAnimation,
            is MapTreasureBoxIntent.EndOpenBox -> {
                // Shows the stored result and clears openBoxing, so a finished extract is
                // handled once.
                if (viewStates.openBoxing != true) {
                    // Without a pending result there is nothing to show, so a second end or skip
                    // does nothing.
                    return
                }
                viewStates = viewStates.copy(
                    extractResultShow = true,
                    isShowTreasureMainPage = false,
                    openBoxing = false
                )
            }

            is MapTreasureBoxIntent.SwitchRxCoinNotEnoughDialogState -> {
                viewStates = viewStates.copy(
                    showRxCoinNotEnoughDialog = !viewStates.showRxCoinNotEnoughDialog
                )
            }

            is MapTreasureBoxIntent.UploadCommonTicketPreference -> {
                // The server preference is uploaded first. Local state changes, the reminder
                // dialog hides and the toast appears only after success.
                request(
                    requestBlock = {
                        mineRepository.setCommonTicketPreference(intent.checked)
                    },
                    listenerBuilder = {
                        onSuccess = {
                            viewStates = viewStates.copy(
                                showCommonTicketRemindDialog = false,
                                commonTicketUseFirstCheck = intent.checked
                            )
                            sendToast(ToastData.Info(if (intent.checked) "已优先使用通用抽奖券" else "已取消优先使用通用抽奖券"))
                        }
                    }
                )
            }

            is MapTreasureBoxIntent.SwitchCommonTicketUseFirstCheck -> {
                // This changes only the local choice, which StartOpenBox sends with each extract;
                // nothing is uploaded here.
                viewStates = viewStates.copy(commonTicketUseFirstCheck = intent.checked)
                sendToast(ToastData.Info(if (intent.checked) "已优先使用通用抽奖券" else "已取消优先使用通用抽奖券"))
            }
        }
    }

    /**
     * Each successful load resets timeCount to 0, replaces the list and closes the exchange
     * dialog. The reminder dialog appears when the server has no preference and any box has common
     * vouchers; for example, preference null and one box with commonVoucherCount 2 shows it.
     */
    private fun getBoxList() {
        request(
            requestBlock = {
                mineRepository.getTreasureBoxList(mapId)
            },
            listenerBuilder = {
                onSuccess = {
                    val hasCommonTicket =
                        it?.boxInfoList?.any { box -> (box.commonVoucherCount ?: 0) > 0 } == true
                    viewStates = viewStates.copy(
                        timeCount = 0L,
                        boxList = it?.boxInfoList,
                        exchangeTicketDialogShow = false,
                        showCommonTicketRemindDialog = it?.preference == null && hasCommonTicket
                    )
                    if (viewStates.commonTicketUseFirstCheck == null && it?.preference != null) {
                        // The server value only fills in a choice that is still unset, so a local
                        // toggle survives later reloads.
                        viewStates = viewStates.copy(commonTicketUseFirstCheck = it.preference)
                    }
                    if (!viewStates.defaultSelectBoxType.isNullOrEmpty()) {
                        // The type is read from state on every pass, so once it is cleared after a
                        // match, later items cannot match. Reloads after the first therefore keep
                        // the user's selection.
                        viewStates.boxList?.forEachIndexed { index, treasureBoxTypeEntityItem ->
                            if (treasureBoxTypeEntityItem.boxType == viewStates.defaultSelectBoxType) {
                                // Select the matching box once and consume the requested default type
                                viewStates = viewStates.copy(
                                    currentBoxIndex = index,
                                    defaultSelectBoxType = null
                                )
                            }
                        }
                    }
                    startTimeCount()
                }
            }
        )
    }

    /**
     * Returns at once once the ticker has been launched, so repeated list loads keep a single
     * coroutine.
     */
    private fun startTimeCount() {
        if (timeCountIsStart) {
            return
        }
        viewModelScope.launch {
            // The loop is cancelled only when viewModelScope ends, so this flag never goes back to
            // false.
            timeCountIsStart = true
            delay(1000)
            while (true) {
                // timeCount counts milliseconds since the last list load, because each load resets
                // it to 0; three ticks after a reload make it 3000.
                val time = viewStates.timeCount + 1000
                viewStates = viewStates.copy(timeCount = time)
                delay(1000)
            }
        }
    }
}
