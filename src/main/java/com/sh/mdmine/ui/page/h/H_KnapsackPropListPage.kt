/*
 * Renders the inventory page for one knapsack category: a row of sub-category tabs, a four-column
 * grid of props, and a side panel that previews the selected prop and offers buy, use and wear
 * actions. All displayed data is read from the view model's viewStates, and every user action goes
 * back as a KnapsackPropListIntent through vm.dispatch, except actions that launch an external
 * command through CommandAction. Those command launches set a saved flag, and a DisposableEffect
 * uses it to refresh the list when the page re-enters composition. A map-selection dialog is
 * driven by local state and a use-confirmation dialog by a view-model flag; both draw over the
 * page.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_CommonTabItemData
import com.sh.bridge.ui.component.h.H_CommonTabLayout
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.*
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.consts.PropShowType
import com.sh.mdmine.ui.component.PlatformPropPreview
import com.sh.mdmine.ui.dialog.h.H_PropMapSelectDialog
import com.sh.mdmine.viewmodel.KnapsackPropListIntent
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel

import kotlinx.coroutines.launch

/**
 * The default view model is keyed by the category's type value, so each category gets its own
 * instance, and the factory receives that category so the view model loads the matching props.
 */
@Composable
internal fun H_KnapsackPropListPage(
    navHostController: NavHostController,
    type: KnapsackCategoryEnum,
    vm: KnapsackPropListViewModel = hiltViewModel<KnapsackPropListViewModel, KnapsackPropListViewModel.KnapsackPropListViewModelFactory>(
        key = "KnapsackPropListViewModel_${type.type}"
    ) { factory ->
        factory.create(type)
    },
) {
    val propPreviewClicked = remember { mutableStateOf(false) }
    // Toggled on by the map preview's select-map button and off by either callback of
    // H_PropMapSelectDialog at the bottom of this function.
    val showMapDialog = remember { mutableStateOf(false) }
    // Set to true just before any CommandAction.start call on this page. It uses rememberSaveable
    // so the value is kept when the page's saved state is restored on return.
    val awaitingCommandResult = rememberSaveable { mutableStateOf(false) }
    // Set to true every time this page leaves composition. Together with awaitingCommandResult it
    // marks that a command was started and the page was then left.
    val commandFinished = rememberSaveable { mutableStateOf(false) }

    // The effect is keyed on Unit, so its body runs once each time the page enters composition.
    // For example, the user taps buy (awaiting becomes true), the page is disposed (finished
    // becomes true), and on return both are true, so the list is refreshed and both flags reset.
    // On a plain first visit awaiting is false and nothing is dispatched.
    DisposableEffect(Unit) {
        if (awaitingCommandResult.value && commandFinished.value) {
            vm.dispatch(KnapsackPropListIntent.RefreshPropList)
            awaitingCommandResult.value = false
            commandFinished.value = false
        }
        onDispose { commandFinished.value = true }
    }

    // 分类变化时，调整子tab的滚动位置
    val scope = rememberCoroutineScope()

    val tabScrollState = rememberScrollState()
    val selectedCategoryString = vm.viewStates.selectedCategoryString
    // Reruns whenever the selected tab text changes. indexOf gives -1 for a text not in the array,
    // which falls into the scroll-to-start branch. For example, index 6 scrolls the tab strip to
    // its end, while index 2 or -1 scrolls it back to 0.
    LaunchedEffect(selectedCategoryString) {
        scope.launch {
            val selectedIndex =
                vm.viewStates.subCategoryStringArray.indexOf(selectedCategoryString)
            if (selectedIndex > 4) {
                tabScrollState.animateScrollTo(tabScrollState.maxValue)
            } else {
                tabScrollState.animateScrollTo(0)
            }
        }
    }


    // 预览的道具变化时，置于第一个
    val gridState = rememberLazyGridState()
    val defaultSelectProd = vm.viewStates.defaultSelectProd
    // Reacts only when the flag becomes true. After scrolling the grid to its first item, it
    // dispatches a reset so the flag returns to false, and a later true value can trigger the
    // effect again.
    LaunchedEffect(defaultSelectProd) {
        if (vm.viewStates.defaultSelectProd) {
            scope.launch { gridState.scrollToItem(0) }
            vm.dispatch(KnapsackPropListIntent.ResetDefaultSelectProd)
        }
    }


    // A null or empty sub-category list replaces the whole tab layout with the empty view. Teenage
    // mode passes a null button text, so that Empty shows no buy button.
    if ((vm.viewStates.subCategoryList?.size ?: 0) == 0) Empty(
        btnText = if (!vm.viewStates.teenageMode) "购买道具" else null
    ) {
        navHostController.navigateWithIntercept(CreateRouteUtils.mallDetail(1))
    }
    else {
        // Tabs and the selected text both come from subCategoryStringArray, so selection is
        // matched by display text rather than by an id.
        H_CommonTabLayout(
            tabs = vm.viewStates.subCategoryStringArray.map { H_CommonTabItemData(it) },
            selectText = vm.viewStates.selectedCategoryString,
            tabModifier = Modifier.padding(bottom = 50.dp),
            onTabClick = {
                if (it.text != vm.viewStates.selectedCategoryString) {
                    // Logging and dispatch happen only when the tapped tab differs from the
                    // current one, so tapping the active tab does nothing.
                    reportClickLog(
                        logClick = "KNAPSACK_CATEGORY_TAB_CLICK",
                        props = mutableMapOf("categoryName" to it.text)
                    )
                    vm.dispatch(KnapsackPropListIntent.SelectCategory(it.text))
                }
            }
        ) {
            // A null prop list renders neither the grid nor the empty view. An empty list shows
            // the empty view inside the content area instead of the grid.
            vm.viewStates.propList?.let {
                val columns = 4
                if (it.isNotEmpty()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxHeight()
                            .weight(1f),
                        state = gridState,
                        contentPadding = PaddingValues(horizontal = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(7.dp),
                        horizontalArrangement = Arrangement.spacedBy(7.dp)
                    ) {
                        items(it) { prop ->
                            Item(vm, prop)
                        }
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxHeight()
                            .weight(1f)
                    ) {
                        Empty(
                            btnText = if (!vm.viewStates.teenageMode) "购买道具" else null
                        ) {
                            // The sub-category is found by comparing its name with the selected
                            // tab text. If no sub-category matches, or it has no goToGetCommand,
                            // the button does nothing and the await flag stays unchanged.
                            val goToGetCommand = vm.viewStates.subCategoryList
                                ?.firstOrNull { it.name == vm.viewStates.selectedCategoryString }?.goToGetCommand
                            goToGetCommand?.let {
                                awaitingCommandResult.value = true
                                CommandAction.start(command = it)
                            }
                        }
                    }
                }
            }
            // The detail panel is drawn only when the list has items, so an empty category shows
            // the empty view with no side panel.
            vm.viewStates.propList?.let {
                if (it.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .padding(start = 12.dp, end = 50.dp)
                            .width(263.dp)
                            .fillMaxHeight()
                    ) {
                        // Props whose render style is INTRODUCTION get the map preview. Every
                        // other case uses PlatformPropPreview, including no selection or a null
                        // render style.
                        when (vm.viewStates.selectedProd?.renderStyle?.type) {
                            PropShowType.INTRODUCTION.type -> {
                                MapPropPreview(vm) { showMapDialog.value = true }
                            }

                            else -> {
                                VerticalSpace(20.dp)
                                val selectedProd = vm.viewStates.selectedProd
                                // With no selection, the shared emptyRenderStyle is used. A
                                // SERVICE style is copied with the prop's own icon, name,
                                // remaining count and introduction filled in. Any other style is
                                // passed through unchanged, and a null style stays null.
                                val renderStyle =
                                    if (selectedProd == null) vm.viewStates.emptyRenderStyle
                                    else selectedProd.renderStyle?.let {
                                        if (it.type == PropShowType.SERVICE.type) it.copy(
                                            propIcon = selectedProd.icon,
                                            propName = selectedProd.name,
                                            propCount = selectedProd.remainCount?.toString(),
                                            desc = selectedProd.introduction
                                        ) else it
                                    }

                                PlatformPropPreview(renderStyle) {
                                    propPreviewClicked.value = true
                                }
                            }
                        }
                        // The name, term, description and action rows appear only while a prop is
                        // selected.
                        if (vm.viewStates.selectedProd != null) {
                            VerticalSpace(10.dp)
                            Row(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(
                                    text = vm.viewStates.selectedProd?.name ?: "",
                                    color = Color.White,
                                    fontSize = 14.sp
                                )
                                FullScreenHorizontalSpace()
                                // Only the MAP category shows the currently chosen map's name
                                // beside the prop name.
                                if (type == KnapsackCategoryEnum.MAP) {
                                    Text(
                                        text = vm.viewStates.selectMap.name ?: "",
                                        color = colorFF9A4E,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            VerticalSpace(6.dp)
                            Row(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // A stockUnit of "2" shows the remaining count. Otherwise a
                                // forever prop shows a permanent term, and anything else shows
                                // remainTimeShowText, or an empty value when that text is null.
                                Text(
                                    text = if (vm.viewStates.selectedProd?.stockUnit == "2") "数量：${vm.viewStates.selectedProd?.remainCount}" else if (vm.viewStates.selectedProd?.isForever == true) "期限：永久" else "期限：${vm.viewStates.selectedProd?.remainTimeShowText ?: ""}",
                                    color = Color.White,
                                    fontSize = 10.sp
                                )
                                FullScreenHorizontalSpace()
                                if (type == KnapsackCategoryEnum.MAP) {
                                    Text(
                                        text = "类型：${vm.viewStates.selectedProd?.typeName ?: ""}",
                                        color = Color.White,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                            VerticalSpace(6.dp)
                            // The fixed 30dp height with its own scroll state keeps long
                            // introductions from pushing the buttons down; the extra text scrolls
                            // inside that box.
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(30.dp)
                                    .verticalScroll(rememberScrollState()),
                                text = vm.viewStates.selectedProd?.introduction ?: "",
                                color = colorAEAEAE,
                                fontSize = 10.sp
                            )

                            Row(
                                modifier = Modifier
                                    .padding(top = 20.dp)
                                    .fillMaxWidth()
                            ) {
                                // buyable "0" hides the buy button, as does teenage mode. "2"
                                // draws it disabled but still clickable, so a tap shows
                                // cantBuyReason as a toast. Any other value runs buyCommand when
                                // it is present.
                                if (!vm.viewStates.teenageMode && vm.viewStates.selectedProd?.buyable != "0") HorizontalButton(
                                    text = "购买",
                                    modifier = Modifier
                                        .padding(horizontal = 11.dp)
                                        .weight(1f)
                                        .height(29.dp),
                                    colorStart = colorAB9462,
                                    colorEnd = colorE1BD76,
                                    textColor = color1C1914,
                                    textSize = 12.sp,
                                    radius = 14.dp,
                                    disable = vm.viewStates.selectedProd?.buyable == "2",
                                    clickableWhenDisable = true
                                ) {
                                    if (vm.viewStates.selectedProd?.buyable == "2") {
                                        vm.dispatch(
                                            ShowToastIntent(
                                                ToastData.Info(
                                                    vm.viewStates.selectedProd?.cantBuyReason
                                                        ?: ""
                                                )
                                            )
                                        )
                                    } else {
                                        vm.viewStates.selectedProd?.buyCommand?.let {
                                            awaitingCommandResult.value = true
                                            CommandAction.start(command = it)
                                        }
                                    }
                                }
                                // useable "0" hides the button and "2" disables it. A tap first
                                // checks for confirmation tips and opens the confirm dialog if
                                // they are non-empty. Otherwise useType "1" launches useCommand,
                                // and any other type dispatches UseProp.
                                if (vm.viewStates.selectedProd?.useable != "0") HorizontalButton(
                                    text = "使用",
                                    colorStart = commonBtnStart,
                                    colorEnd = commonBtnEnd,
                                    modifier = Modifier
                                        .padding(horizontal = 11.dp)
                                        .weight(1f)
                                        .height(29.dp),
                                    textSize = 12.sp,
                                    radius = 14.dp,
                                    disable = vm.viewStates.selectedProd?.useable == "2",
                                    textColor = Color.White
                                ) {
                                    if (!vm.viewStates.selectedProd?.useConfirmTips.isNullOrEmpty()) {
                                        vm.dispatch(
                                            KnapsackPropListIntent.ChangeUseConfirmDialogStatus(
                                                true
                                            )
                                        )
                                    } else if (vm.viewStates.selectedProd?.useType == "1") {
                                        vm.viewStates.selectedProd?.useCommand?.let {
                                            awaitingCommandResult.value = true
                                            CommandAction.start(command = it)
                                        }
                                    } else {
                                        vm.dispatch(KnapsackPropListIntent.UseProp)
                                    }
                                }
                                // The button is shown only when wearable is true and expired is
                                // exactly false, so a null expired value also hides it. Its label
                                // and colours switch between the remove and wear states according
                                // to worn.
                                if (vm.viewStates.selectedProd?.wearable == true && vm.viewStates.selectedProd?.expired == false) HorizontalButton(
                                    text = if (vm.viewStates.selectedProd?.worn == true) "卸下" else "佩戴",
                                    colorStart = if (vm.viewStates.selectedProd?.worn == true) color93CAAB else commonBtnStart,
                                    colorEnd = if (vm.viewStates.selectedProd?.worn == true) color80AF9D else commonBtnEnd,
                                    modifier = Modifier
                                        .padding(horizontal = 11.dp)
                                        .weight(1f)
                                        .height(29.dp),
                                    textSize = 12.sp,
                                    radius = 14.dp,
                                    textColor = Color.White
                                ) {
                                    // The second argument is true only when worn is exactly false,
                                    // which asks to wear the prop. A worn value of true or null
                                    // asks to remove it, and a missing id is sent as an empty
                                    // string.
                                    vm.dispatch(
                                        KnapsackPropListIntent.Wear(
                                            vm.viewStates.selectedProd?.id ?: "",
                                            vm.viewStates.selectedProd?.worn == false
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // The dialog is opened with the current map id. Choosing a map dispatches UpdateSelectedMap
    // and closes the dialog, while the dismiss callback only closes it.
    if (showMapDialog.value) {
        H_PropMapSelectDialog(navHostController, vm.viewStates.selectMap.id, {
            vm.dispatch(KnapsackPropListIntent.UpdateSelectedMap(it))
            showMapDialog.value = false
        }) { showMapDialog.value = false }
    }

    // The confirm path repeats the use button's branching on useType, then always dispatches a
    // close. Cancel and dismiss only close the dialog.
    if (vm.viewStates.showUseConfirmDialog) {
        CommonDialog(
            content = vm.viewStates.selectedProd?.useConfirmTips ?: "",
            confirmText = "确定",
            cancelText = "取消",
            onConfirm = {
                if (vm.viewStates.selectedProd?.useType == "1") {
                    vm.viewStates.selectedProd?.useCommand?.let {
                        awaitingCommandResult.value = true
                        CommandAction.start(command = it)
                    }
                } else {
                    vm.dispatch(KnapsackPropListIntent.UseProp)
                }
                vm.dispatch(
                    KnapsackPropListIntent.ChangeUseConfirmDialogStatus(
                        false
                    )
                )
            },
            onCancel = {
                vm.dispatch(
                    KnapsackPropListIntent.ChangeUseConfirmDialogStatus(
                        false
                    )
                )
            },
            onDismiss = {
                vm.dispatch(
                    KnapsackPropListIntent.ChangeUseConfirmDialogStatus(
                        false
                    )
                )
            }
        )
    }
}

/**
 * Draws the introduction-style preview as two stacked parts. The first is a header row with the
 * currently selected map's icon and name, plus a select-map button that calls onSelectMapClick.
 * Below it is a fixed-ratio box with the selected prop's icon centred.
 */
@Composable
private fun MapPropPreview(
    model: KnapsackPropListViewModel,
    onSelectMapClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the map tag take all width left over after the 20dp gap and the 57dp
        // button.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(21.dp)
                .background(
                    ZjmsPlatformTheme.colors.tagBackground,
                    RoundedCornerShape(3.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(2.dp)
            // The icon path is passed through FileUrlUtil.joinUrl before loading; the 3dp clip
            // matches the tag's rounded background.
            ShImage(
                FileUrlUtil.joinUrl(
                    model.viewStates.selectMap.icon
                ),
                Modifier
                    .size(19.dp)
                    .clip(RoundedCornerShape(3.dp))
            )
            HorizontalSpace(12.dp)
            Text(
                text = model.viewStates.selectMap.name ?: "",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp,
            )
            HorizontalSpace(10.dp)
        }
        HorizontalSpace(20.dp)
        StrokeButton(
            modifier = Modifier.size(57.dp, 21.dp),
            text = "选择地图",
            textSize = 10.sp,
            textColor = color49A972,
            strokeColor = color49A972,
            strokeWidth = 1.dp,
            radius = 5.dp,
            onClick = onSelectMapClick
        )
    }
    VerticalSpace(10.dp)
    // The box width comes from the caller's 263dp column, since that column's padding is applied
    // outside its width. For example, 263 × 163 / 375 gives a box about 114dp tall, so the 86dp
    // icon fits inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 163f)
    ) {
        ShImage(
            FileUrlUtil.joinUrl(
                model.viewStates.selectedProd?.icon
            ),
            Modifier
                .size(86.dp)
                .clip(RoundedCornerShape(7.dp))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds
        )
    }
}
