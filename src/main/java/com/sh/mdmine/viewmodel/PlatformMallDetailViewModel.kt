/*
 * Backs a platform mall screen by loading product categories, choosing an initial category from
 * the saved-state arguments, then loading pages of goods for that category and tracking which
 * goods are selected. All screen data lives in one immutable viewStates value, and every change
 * replaces it with a copy. InitDataIntent fetches the categories and then dispatches a refreshing
 * GetGoods, and ChangeTypeSelected also ends in a refresh. Filter only stores the currency type,
 * which the next GetGoods request reads. Coin balances from AccountCoinCache are merged into the
 * same state while the ViewModel's scope is alive.
 */
package com.sh.mdmine.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.AccountCoinCache
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.commondata.api.mine.bean.PlatformProductCategory
import com.sh.commondata.api.mine.bean.RenderStyle
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.consts.PropShowType
import kotlinx.coroutines.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class PlatformMallDetailViewModel @Inject constructor(
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    //初始化状态
    var viewStates: PlatformMallDetailUiState by mutableStateOf(PlatformMallDetailUiState())
        /**
         * Only this class replaces the state, so every update goes through a copy that Compose can
         * observe.
         */
        private set

    init {
        Log.d("TAG", "PlatformMallDetailViewModel.productId=${savedStateHandle.get<String>("productId")}")
        // Category loading starts as soon as the ViewModel is built, before any screen event
        // arrives.
        dispatch(InitDataIntent())
        viewModelScope.launch {
            // Each emission overwrites only the three balance fields, so it can arrive at any
            // point without disturbing the category or goods data.
            AccountCoinCache.get().collect {
                viewStates = viewStates.copy(
                    rxCoin = it.rxCoinBalance,
                    goldCoin = it.coin,
                    integral = it.points
                )
            }
        }
    }

    override fun handleUserIntent(intent: IUiIntent) {
        // The base handling runs before the screen-specific branches below.
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                request({ mineRepository.getPlatformProductCategories() }) {
                    onSuccess = { categories ->
                        val categoryList = categories?.toMutableList()
                        var selectedCategory: PlatformProductCategory? = null
                        var productId = savedStateHandle.get<String>("productId")
                        if (productId == null || productId.isEmpty()) {
                            val categoryId = savedStateHandle.get<String>("categoryId")
                            if (categoryId != null && categoryId.isNotEmpty()) {
                                // With categoryId "c2" at index 1, only that entry is marked
                                // selected. If several entries match, each one is marked and the
                                // last match becomes selectedCategory.
                                categoryList?.forEachIndexed { index, category ->
                                    if (category.id == categoryId) {
                                        categoryList[index] = category.copy(selected = true)
                                        selectedCategory = categoryList[index]
                                    }
                                }
                                // The argument is removed once it has been read, so a later
                                // InitDataIntent does not apply it again.
                                savedStateHandle.remove<String>("categoryId")
                            }
                            // If there was no categoryId or nothing matched, the first category is
                            // selected. An empty or null list leaves selectedCategory null.
                            if (selectedCategory == null && !categoryList.isNullOrEmpty()) {
                                categoryList[0] = categoryList[0].copy(selected = true)
                                selectedCategory = categoryList[0]
                            }
                        }
                        viewStates =
                            viewStates.copy(categories = categoryList ?: listOf(), selectedCategory = selectedCategory)
                        dispatch(PlatformMallDetailIntent.GetGoods(isRefresh = true))
                    }
                }
            }

            is PlatformMallDetailIntent.GetGoods -> {
                // The loading flag is set before the request and cleared again in onComplete.
                viewStates = viewStates.copy(isLoading = true)
                // A refresh always asks for page 1. Otherwise the next page is used, so after page
                // 2 was loaded the request is for page 3.
                val realPage = if (intent.isRefresh) 1 else viewStates.page + 1
                request({
                    // productId stays in the query until ChangeTypeSelected removes it from the
                    // saved state.
                    mineRepository.getPlatformProducts(
                        realPage,
                        categoryId = viewStates.selectedCategory?.id,
                        currency = viewStates.filterType?.type,
                        productId = savedStateHandle.get<String>("productId")
                    )
                }) {
                    onSuccess = {
                        val newGoodsList = viewStates.goodsList.toMutableList()
                        if (intent.isRefresh) {
                            // A refresh replaces the list, and paging appends to it.
                            newGoodsList.clear()
                        }
                        //为service样式更新其名称封面信息
                        newGoodsList.addAll(
                            it?.records?.map { goods ->
                                goods.withServiceRenderStyle()
                            } ?: listOf()
                        )
                        //竖屏时默认选中第一个商品；无商品时按品类默认样式生成空的选中商品
                        if (intent.isRefresh && !CommonUtil.isLandscape()) {
                            // In landscape no goods are selected automatically, and selectedGoods
                            // keeps its earlier value.
                            if (newGoodsList.isNotEmpty()) {
                                val firstGoods = newGoodsList.first()
                                newGoodsList[0] = firstGoods.copy(selected = true)
                                // selectedGoods holds the first goods as fetched. Only the list
                                // entry carries selected = true.
                                viewStates = viewStates.copy(selectedGoods = firstGoods)
                            } else {
                                // With no goods, a placeholder carrying only the category's
                                // default render type is selected. That type is an empty string
                                // when no category is selected.
                                viewStates = viewStates.copy(
                                    selectedGoods = PlatformGoods(
                                        renderStyle = RenderStyle(
                                            type = viewStates.selectedCategory?.defaultRenderType ?: ""
                                        )
                                    )
                                )
                            }
                        }
                        viewStates = viewStates.copy(
                            page = realPage,
                            hasNext = it?.hasNext ?: false,
                            goodsList = newGoodsList
                        )
                    }
                    // This clears the loading flag that was set before the request.
                    onComplete = {
                        viewStates = viewStates.copy(isLoading = false)
                    }
                }
            }

            is PlatformMallDetailIntent.ChangeTypeSelected -> {
                //切换品类，将不再根据默认的productId定向查找商品
                savedStateHandle.remove<String>("productId")
                // Exactly one entry ends up selected when intent.index is in range. An
                // out-of-range index clears every flag but leaves the previous selectedCategory.
                val newCategories = viewStates.categories.toMutableList()
                newCategories.forEachIndexed { index, category ->
                    if (index == intent.index) {
                        viewStates = viewStates.copy(selectedCategory = category)
                    }
                    newCategories[index] = category.copy(selected = index == intent.index)
                }
                viewStates = viewStates.copy(categories = newCategories)
                // The list is refetched from page 1 for the new category.
                dispatch(PlatformMallDetailIntent.GetGoods(isRefresh = true))
            }

            is PlatformMallDetailIntent.Filter -> {
                // No request is made here, so the filter only applies once goods are loaded again.
                viewStates = viewStates.copy(filterType = intent.coinType)
            }

            is PlatformMallDetailIntent.ChangeGoodsSelected -> {
                val newGoodsList = viewStates.goodsList.toMutableList()
                var newSelectedGoods: PlatformGoods? = null
                // Only goods whose id matches are marked selected. With no match, all are cleared
                // and selectedGoods becomes null. With duplicate ids, the last match wins.
                newGoodsList.forEachIndexed { index, goods ->
                    newGoodsList[index] = goods.copy(selected = goods.id == intent.goodsId)
                    if (goods.id == intent.goodsId) {
                        newSelectedGoods = newGoodsList[index]
                    }
                }
                viewStates = viewStates.copy(goodsList = newGoodsList, selectedGoods = newSelectedGoods)
            }
        }
    }

    /**
     * 为服务类样式动态更新名称、分类、封面和服务内容
     */
    private fun PlatformGoods.withServiceRenderStyle() = renderStyle?.takeIf {
        // Only goods with the SERVICE render type are rewritten. Goods with any other type, or no
        // renderStyle at all, are returned unchanged.
        it.type == PropShowType.SERVICE.type
    }?.let {
        // Fields from the goods are copied into its render style, so the service layout can read
        // the name, category, picture and description from there.
        copy(
            renderStyle = it.copy(
                propIcon = mainPicture,
                propName = name,
                propType = categoryName,
                //服务内容需要放置到serviceDescription中
                desc = description
            )
        )
    } ?: this
}
