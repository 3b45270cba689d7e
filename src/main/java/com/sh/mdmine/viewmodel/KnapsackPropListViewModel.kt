/*
 * Drives a knapsack prop list screen for the single category type supplied at creation, keeping
 * all UI data in one Compose state object that is replaced by copy on every change. Loading runs
 * as a chain of intents: PLATFORM fetches sub categories directly, any other type first fetches
 * the map list and picks a selected map, and the sub category result then calls refreshData, which
 * dispatches GetPropList. The saved state keys issuerId, categoryId and productId are each read
 * once and removed, so they steer only the first matching load. Wearing or using a prop re-runs
 * refreshData on success.
 */
package com.sh.mdmine.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sh.bridge.base.ShBaseViewModel
import com.sh.bridge.cache.TeenageModeCache
import com.sh.bridge.consts.SPKeys
import com.sh.commondata.api.mine.MineRepository
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.commondata.api.mine.bean.KnapsackSubCategoryBean
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.RenderStyle
import com.sh.core.base.IUiIntent
import com.sh.core.base.InitDataIntent
import com.sh.core.base.ToastData
import com.sh.core.spreference.SPreference
import com.sh.mdmine.consts.PropShowType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

@dagger.hilt.android.lifecycle.HiltViewModel(assistedFactory = KnapsackPropListViewModel.KnapsackPropListViewModelFactory::class)
class KnapsackPropListViewModel @AssistedInject constructor(
    @Assisted private val type: KnapsackCategoryEnum,
    private val mineRepository: MineRepository,
    private val savedStateHandle: SavedStateHandle,
) : ShBaseViewModel() {

    /**
     * Single source of UI state; only this class assigns it, always through copy so other fields
     * survive each update.
     */
    var viewStates by mutableStateOf<KnapsackPropListUiState>(KnapsackPropListUiState())
        private set

    init {
        viewModelScope.launch {
            // Collects for the whole ViewModel scope, merging each teenage mode value into
            // whatever state is current at that moment.
            TeenageModeCache.get().collect {
                viewStates = viewStates.copy(teenageMode = it)
            }
        }
        dispatch(InitDataIntent())
    }

    override fun handleUserIntent(intent: IUiIntent) {
        super.handleUserIntent(intent)
        when (intent) {
            is InitDataIntent -> {
                // PLATFORM has no map step; other types load maps first, and getKnapsackMapList
                // dispatches GetSubCategory itself when it succeeds.
                if (type == KnapsackCategoryEnum.PLATFORM) {
                    dispatch(KnapsackPropListIntent.GetSubCategory)
                } else {
                    getKnapsackMapList()
                }
            }

            is KnapsackPropListIntent.GetPropList -> {
                getPropList(intent.subCategoryId, intent.changeCategory)
            }

            is KnapsackPropListIntent.GetSubCategory -> {
                getSubCategory()
            }

            is KnapsackPropListIntent.SelectProp -> {
                viewStates = viewStates.copy(selectedProd = intent.propInfo)
            }

            is KnapsackPropListIntent.SelectCategory -> {
                viewStates = viewStates.copy(selectedCategoryString = intent.category)
                // Passing true makes getPropList reselect a prop from the new list instead of
                // keeping the old one.
                refreshData(true)
            }

            is KnapsackPropListIntent.Wear -> {
                wearProd(intent.id, intent.wear)
            }

            is KnapsackPropListIntent.UpdateSelectedMap -> {
                // Clearing the selected prop makes the next prop list result pick a fresh default,
                // since the old prop belonged to another map.
                viewStates = viewStates.copy(selectedProd = null, selectMap = intent.selectMap)
                dispatch(KnapsackPropListIntent.GetSubCategory)
            }

            is KnapsackPropListIntent.ResetDefaultSelectProd -> {
                viewStates = viewStates.copy(defaultSelectProd = false)
            }

            is KnapsackPropListIntent.RefreshPropList -> {
                refreshData()
            }

            is KnapsackPropListIntent.UseProp -> {
                // With nothing selected this sends an empty id to the repository.
                useProp(viewStates.selectedProd?.id ?: "")
            }

            is KnapsackPropListIntent.ChangeUseConfirmDialogStatus -> {
                viewStates = viewStates.copy(showUseConfirmDialog = intent.show)
            }

            else -> {}
        }
    }

    private fun refreshData(changeCategory: Boolean = false) {
        // Does nothing until sub categories have loaded, since the index below is looked up in
        // that list.
        if (viewStates.subCategoryStringArray.isEmpty()) return
        // For maps the first entry is the "all" item, which has no sub category
        val index = if (type == KnapsackCategoryEnum.MAP) {
            // Shifts by one for the leading entry, e.g. array ["全部","A","B"]: selecting "A" gives
            // 1-1=0, so subCategoryList[0]; selecting the leading entry gives -1.
            viewStates.subCategoryStringArray.indexOf(viewStates.selectedCategoryString) - 1
        } else {
            viewStates.subCategoryStringArray.indexOf(viewStates.selectedCategoryString)
        }
        // A negative index, including a name not found by indexOf, sends a null category; a null
        // entry id becomes "" and getPropList turns it back into null.
        dispatch(KnapsackPropListIntent.GetPropList(if (index < 0) null else viewStates.subCategoryList?.get(
            index)?.id ?: "", changeCategory))
    }

    private fun getKnapsackMapList() {
        // Sort order comes from preferences, defaulting to "1" when unset.
        val sortCache: String by SPreference(SPKeys.PROP_MAP_SORT.key, "1")
        request({
            mineRepository.getKnapsackMapList(sortCache = sortCache)
        }) {
            onSuccess = { res ->
                val issuerId = savedStateHandle.get<String>("issuerId")
                if (!issuerId.isNullOrEmpty()) {
                    // A saved issuerId wins over the first map; if no map matches, an empty
                    // KnapsackMapBean is selected, and the key is removed so later reloads fall
                    // back to the first map.
                    viewStates =
                        viewStates.copy(selectMap = res?.find { it.id == issuerId }
                            ?: KnapsackMapBean())
                    savedStateHandle.remove<String>("issuerId")
                } else if (res?.isNotEmpty() == true) {
                    viewStates = viewStates.copy(selectMap = res[0] ?: KnapsackMapBean())
                }
                viewStates = viewStates.copy(mapList = res)
                dispatch(KnapsackPropListIntent.GetSubCategory)
            }
        }
    }

    private fun getPropList(subCategoryId: String?, changeCategory: Boolean = false) {
        // Empty ids are normalized to null so the repository never receives "".
        val issuerId = viewStates.selectMap.id?.ifEmpty { null }
        val categoryId = subCategoryId?.ifEmpty { null }
        // A MAP list cannot be queried without an issuer, so no request is made; propList is only
        // set to an empty list if it was null, leaving any existing list in place.
        if (type == KnapsackCategoryEnum.MAP && (issuerId.isNullOrEmpty())) {
            if (viewStates.propList == null) {
                viewStates = viewStates.copy(propList = ArrayList())
            }
            return
        }
        request({
            mineRepository.getPropList(type.type, categoryId, issuerId)
        }) {
            // Empty-state style comes from the selected sub category's defaultRenderStyle, falling
            // back to HEAD_FRAME.
            onSuccess = { res ->
                val renderStyle =
                    viewStates.subCategoryList?.find { item ->
                        item.name == viewStates.selectedCategoryString
                    }?.defaultRenderStyle ?: PropShowType.HEAD_FRAME.type
                viewStates =
                    viewStates.copy(propList = res, emptyRenderStyle = RenderStyle(renderStyle))
                if (viewStates.selectedProd == null || changeCategory) {
                    // Read then removed immediately, so a deep-linked product is applied at most
                    // once; it is matched by propId, and defaultSelectProd stays true until
                    // ResetDefaultSelectProd clears it.
                    val selectedId = savedStateHandle.get<String>("productId")
                    savedStateHandle.remove<String>("productId")
                    if (!selectedId.isNullOrEmpty()) {
                        viewStates = viewStates.copy(selectedProd = res?.find { bean ->
                            bean.propId == selectedId
                        }, defaultSelectProd = true)
                    } else {
                        // Without a saved product the first item is selected, or null on an empty
                        // or null list.
                        viewStates = viewStates.copy(selectedProd = res?.firstOrNull())
                    }
                } else {
                    // Keeps the current selection by id; it becomes null if that prop is no longer
                    // in the new list.
                    viewStates = viewStates.copy(selectedProd = res?.find { item ->
                        item.id == viewStates.selectedProd?.id
                    })
                }
            }
        }
    }

    private fun getSubCategory() {
        request({
            val issuerId = if (type == KnapsackCategoryEnum.MAP) viewStates.selectMap.id else null
            mineRepository.getKnapsackSubCategory(type.type, issuerId)
        }) {
            onSuccess = { res ->
                if ((res?.size ?: 0) > 0) {
                    val subCategoryStringArray = mutableListOf<String>()
                    // Only MAP gets the leading entry, which is why refreshData subtracts one for
                    // MAP.
                    if (type == KnapsackCategoryEnum.MAP) subCategoryStringArray.add("全部")
                    res?.forEach {
                        // Null names are listed as empty strings so indexes stay aligned with res.
                        val name = it.name ?: ""
                        subCategoryStringArray += name
                    }
                    var selectedCategoryString = ""
                    val categoryId = savedStateHandle.get<String>("categoryId")
                    // A saved categoryId applies only when nothing is selected yet and yields an
                    // empty string if no sub category matches; either way the key is removed.
                    if (!categoryId.isNullOrEmpty()) {
                        val subCategory = res?.find { it.id == categoryId }
                        selectedCategoryString = if (viewStates.selectedCategoryString.isEmpty()) {
                            subCategory?.name ?: ""
                        } else {
                            if (subCategoryStringArray.contains(viewStates.selectedCategoryString)) {
                                viewStates.selectedCategoryString
                            } else {
                                subCategoryStringArray[0]
                            }
                        }
                        savedStateHandle.remove<String>("categoryId")
                    } else {
                        // Otherwise keep the current selection if it still exists in the new list,
                        // else fall back to the first entry.
                        selectedCategoryString = if (viewStates.selectedCategoryString.isEmpty()) {
                            subCategoryStringArray[0]
                        } else {
                            if (subCategoryStringArray.contains(viewStates.selectedCategoryString)) {
                                viewStates.selectedCategoryString
                            } else {
                                subCategoryStringArray[0]
                            }
                        }
                    }
                    viewStates =
                        viewStates.copy(subCategoryList = res,
                            subCategoryStringArray = subCategoryStringArray,
                            selectedCategoryString = selectedCategoryString)
                    // Uses changeCategory false, so an existing prop selection is kept when it is
                    // still present.
                    refreshData()
                }
            }
        }
    }

    private fun wearProd(id: String, wear: Boolean) {
        request({
            mineRepository.wearProp(id, wear)
        }) {
            // After a successful wear or unwear the list is reloaded, updateUserEvent is called,
            // and the toast text depends on the wear flag.
            onSuccess = {
                refreshData()
                updateUserEvent()
                sendToast(if (wear) ToastData.Info("佩戴成功") else ToastData.Info("已取消佩戴"))
            }
        }
    }

    /**
     * 使用道具
     */
    private fun useProp(id: String) {
        request({
            mineRepository.useProp(id)
        }) {
            // After use the list is reloaded so changed prop data shows, then a success toast is
            // sent.
            onSuccess = {
                refreshData()
                sendToast(ToastData.Info("使用成功"))
            }
        }
    }

    /**
     * Lets callers supply the category type at runtime while Hilt injects the repository and
     * SavedStateHandle.
     */
    @AssistedFactory
    interface KnapsackPropListViewModelFactory {
        fun create(type: KnapsackCategoryEnum): KnapsackPropListViewModel
    }
}
