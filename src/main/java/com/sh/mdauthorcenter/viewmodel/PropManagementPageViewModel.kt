/*
 * Backs the prop management page by turning user intents into repository calls or changes to
 * viewStates. Status and count updates go through AuthorCenterRepository. On success, their
 * results are written into switchStates and countOverrides, keyed by shopItemId, next to the list
 * that pageState pages in. The dialog intents and the refresh-complete intent only copy
 * viewStates. The map id for paging is read once from the saved navigation arguments.
 */
package com.sh.mdauthorcenter.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.core.base.IUiIntent
import com.sh.core.base.ToastData
import com.sh.mdauthorcenter.api.AuthorCenterRepository
import com.sh.mdauthorcenter.bean.TempItemData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class PropManagementPageViewModel @Inject constructor(
    private val authorCenterRepository: AuthorCenterRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    // 从导航参数中获取地图 ID
    private val mapId: String = savedStateHandle.get<String>("id") ?: ""

    /**
     * Each change replaces the whole state via copy, so Compose observers see a new value; only
     * this class can assign it.
     */
    var viewStates by mutableStateOf<PropManagementPageUiState>(PropManagementPageUiState())
        private set

    // 开关状态映射 (shopItemId to isEnabled)
    val switchStates = mutableStateMapOf<String, Boolean>()

    /**
     * Holds counts set through UpdateCount, keyed by shopItemId.
     */
    val countOverrides = mutableStateMapOf<String, Int?>()

    /**
     * The base handler always runs first; each matched branch returns, so at most one branch below
     * runs per intent.
     */
    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)

        if (intent is PropManagementPageIntent.UpdateStatus) {
            // The local switch changes only in the success callback; type "1" becomes true and any
            // other type false.
            request(
                requestBlock = {
                    authorCenterRepository.updateTempItemStatus(intent.shopItemId, intent.type)
                },
                listenerBuilder = {
                    setOnSuccess {
                        // 更新本地状态
                        switchStates[intent.shopItemId] = (intent.type == "1")
                        sendToast(
                            ToastData.Info(
                                if (intent.type == "1") "道具已生效" else "道具已失效"
                            )
                        )
                    }
                }
            )
            return
        }

        if (intent is PropManagementPageIntent.UpdateCount) {
            request(
                requestBlock = {
                    authorCenterRepository.updateTempItemCount(intent.shopItemId, intent.count)
                },
                listenerBuilder = {
                    setOnSuccess {
                        // 更新本地数量
                        val newCount = intent.count.toIntOrNull() ?: 0
                        // A count of "12" is stored as 12, while a non-numeric count like "abc" is
                        // stored as 0, even though the repository received the raw string.
                        countOverrides[intent.shopItemId] = newCount
                        // The dialog closes only here, after a successful update, not when the
                        // request starts.
                        viewStates = viewStates.copy(showQuantityDialog = false, editingShopItemId = "")
                        sendToast(ToastData.Info("数量已设置成功"))
                    }
                }
            )
            return
        }

        // Records which item the dialog edits; UpdateCount carries its own shopItemId and does not
        // read this field.
        if (intent is PropManagementPageIntent.ShowQuantityDialog) {
            viewStates = viewStates.copy(
                showQuantityDialog = true,
                editingShopItemId = intent.shopItemId
            )
            return
        }

        if (intent is PropManagementPageIntent.DismissQuantityDialog) {
            viewStates = viewStates.copy(
                showQuantityDialog = false,
                editingShopItemId = ""
            )
            return
        }

        // Only clears the refresh flag; nothing in this class sets it to true.
        if (intent is PropManagementPageIntent.RefreshComplete) {
            viewStates = viewStates.copy(
                refresh = false
            )
        }
    }


    /**
     * 分页获取道具列表
     */
    val pageState: Flow<PagingData<TempItemData>> by lazy {
        // Built lazily, so one pager is created on first access and reused; it asks for 20 items
        // per page.
        simplePager { page ->
            authorCenterRepository.getTempItemList(mapId, current = page, 20, true)
        }
    }
}
