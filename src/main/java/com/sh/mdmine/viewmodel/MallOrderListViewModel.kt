/*
 * Keeps the mall order list filters in Compose state and turns user intents into state updates by
 * copying the current state. Choosing a non-null mall type resets the category and dispatches
 * GetCategories, which fetches that type's categories through the repository. The paging flow
 * reads the filters from the current state each time it loads.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingData
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.ktx.simplePager
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.MallOrder
import com.sh.core.base.IUiIntent
import com.sh.mdmine.consts.MallOrderType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MallOrderListViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle
) : ShBaseViewModel() {

    /**
     * Compose state holder, so composables reading viewStates recompose when setViewStates puts in
     * a new instance.
     */
    private val viewStatesState = mutableStateOf(MallOrderListUiState())
    val viewStates get() = viewStatesState.value

    private fun setViewStates(state: MallOrderListUiState) {
        viewStatesState.value = state
    }

    /**
     * Built once on first access; the lambda reads the filters afresh on every load, so each load
     * uses the values current at that moment.
     */
    val page: Flow<PagingData<MallOrder>> by lazy {
        simplePager {
            val startTime = viewStates.startTime
            val endTime = viewStates.endTime
            val mallType = viewStates.mallType
            val categoryId = viewStates.categoryId
            mineRepository.getMallOrders(
                it,
                startTime = startTime,
                endTime = endTime,
                mallType = mallType,
                categoryId = categoryId
            )
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is MallOrderListIntent.ChangeMallType -> {
                val mallType = intent.mallType?.type
                // A null type clears the type filter and shows the generic mall prompt.
                val mallTypeName = intent.mallType?.text ?: "选择商城分类"
                val categoryName = when (intent.mallType) {
                    MallOrderType.PLATFORM -> {
                        "选择商品类型"
                    }
                    MallOrderType.MAP -> {
                        "选择地图"
                    }
                    else -> {
                        ""
                    }
                }
                // The old category may not belong to the new type, so its id is cleared and the
                // label is reset to that type's prompt.
                setViewStates(
                    viewStates.copy(
                        mallType = mallType,
                        mallTypeText = mallTypeName,
                        categoryId = null, categoryText = categoryName
                    )
                )
                // Clearing the type leaves the earlier categories list as it is.
                if (intent.mallType != null) {
                    dispatch(MallOrderListIntent.GetCategories)
                }
            }
            is MallOrderListIntent.ChangeCategory -> {
                val categoryId = intent.category?.id
                val categoryName =
                    intent.category?.name ?: when (viewStates.mallType) {
                        MallOrderType.PLATFORM.type -> {
                            "选择商品类型"
                        }
                        MallOrderType.MAP.type -> {
                            "选择地图"
                        }
                        else -> {
                            ""
                        }
                    }
                setViewStates(viewStates.copy(categoryId = categoryId, categoryText = categoryName))

            }
            is MallOrderListIntent.ChangeFilterDate -> {
                // type 0 sets the start date, any other value the end date
                if (intent.type == 0) {
                    setViewStates(viewStates.copy(startTime = intent.time))
                } else {
                    setViewStates(viewStates.copy(endTime = intent.time))
                }
            }
            is MallOrderListIntent.GetCategories -> {
                // With no type chosen, PLATFORM categories are fetched; the result replaces
                // categories, and this block sets no state on failure.
                request({ mineRepository.getMallOrderProductCategory(viewStates.mallType ?: MallOrderType.PLATFORM.type) }) {
                    onSuccess = { data ->
                        setViewStates(viewStates.copy(categories = data))
                    }
                }
            }
        }
    }
}
