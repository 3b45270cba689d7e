/*
 * Shows the props of one knapsack category: a preview of the selected prop, a row of sub-category
 * tabs, a three-column grid of props and buy, use and wear buttons. Every displayed value comes
 * from vm.viewStates, and every change goes back through vm.dispatch intents. The page itself
 * holds only the prop dialog flag and two saved flags. Any action that starts an external command
 * sets hasClickComm, and the DisposableEffect pairs that flag with openPageSucc to refresh the
 * list when the page is composed again. Props whose render style is INTRODUCTION get
 * MapPropPreview instead of PlatformPropPreview, and both previews open the same MapPropDialog.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.command.CommandAction
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color181C1D
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.color80AF9D
import com.sh.bridge.ui.theme.color93CAAB
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorFF9A4E
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum
import com.sh.commondata.api.mine.bean.KnapsackMapBean
import com.sh.core.base.ShowToastIntent
import com.sh.core.base.ToastData
import com.sh.mdmine.consts.PropShowType
import com.sh.mdmine.ui.component.PlatformPropPreview
import com.sh.mdmine.ui.dialog.MapPropDialog
import com.sh.mdmine.viewmodel.KnapsackPropListIntent
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel
import kotlinx.coroutines.launch

/**
 * The default view model is keyed by type.type, so each category gets its own
 * KnapsackPropListViewModel instance, built by the assisted factory with that category. Two pages
 * for the same category in one store would share one instance.
 */
@Composable
fun KnapsackPropListPage(
    navHostController: NavHostController,
    type: KnapsackCategoryEnum,
    vm: KnapsackPropListViewModel = hiltViewModel<
            KnapsackPropListViewModel,
            KnapsackPropListViewModel.KnapsackPropListViewModelFactory
            >(key = "KnapsackPropListViewModel_${type.type}") { factory ->
        factory.create(type)
    }
) {
    // Controls MapPropDialog. It uses plain remember, so it is not restored after the state is
    // recreated, unlike the two flags below.
    var showPDialog by remember {
        mutableStateOf(false)
    }
    // Set to true just before CommandAction.start runs a buy, use or get-more command. It is saved
    // so it survives while the page is out of composition.
    var hasClickComm by rememberSaveable {
        mutableStateOf(false)
    }
    // Set to true whenever the page leaves composition (onDispose). Together with hasClickComm it
    // means "a command was started and the page was left since".
    var openPageSucc by rememberSaveable {
        mutableStateOf(false)
    }
    // Keyed on Unit, so this body runs each time the page enters composition, not on every
    // recomposition. For example, after a tap on Buy the page is disposed, openPageSucc becomes
    // true, and on return both flags are true, so the list is refreshed once. Both flags are then
    // cleared so the next return does not refresh again.
    DisposableEffect(Unit) {
        // Refresh once we come back from a page opened through a command
        if (openPageSucc && hasClickComm) {
            vm.dispatch(KnapsackPropListIntent.RefreshPropList)
            openPageSucc = false
            hasClickComm = false
        }
        // For the MAP category, a KnapsackMapBean stored under "data" on the current back stack
        // entry's saved state handle is forwarded as the selected map. The value is not removed
        // here, so it is dispatched again on every entry while it stays there.
        if (type == KnapsackCategoryEnum.MAP) {
            val data = navHostController.currentBackStackEntry
                ?.savedStateHandle?.get<KnapsackMapBean>("data")
            data?.let {
                vm.dispatch(KnapsackPropListIntent.UpdateSelectedMap(it))
            }
        }
        onDispose { openPageSucc = true }
    }
    val scope = rememberCoroutineScope()
    val tabScrollState = rememberScrollState()
    // Re-runs when the selected category changes and scrolls the tab row to a position
    // proportional to the tab's index. For example, with maxValue 300, 5 tabs and index 2, it
    // scrolls to 300*2/5 = 120 px (integer math). The scroll is launched in the remembered scope,
    // so a later key change does not cancel it.
    LaunchedEffect(vm.viewStates.selectedCategoryString) {
        scope.launch {
            val tabs = vm.viewStates.subCategoryStringArray
            val index = tabs.indexOf(vm.viewStates.selectedCategoryString)
            // indexOf returns -1 when the selected string is not among the tabs, and then no
            // scroll happens.
            if (index >= 0) {
                tabScrollState.scrollTo(tabScrollState.maxValue * index / tabs.size)
            }
        }
    }
    val gridState = rememberLazyGridState()
    // When the view model raises defaultSelectProd, the grid jumps to the selected prop. A null
    // list or a prop that is not found (index -1) is clamped to item 0. The flag is reset right
    // after, which restarts this effect, but the scroll runs in the outer scope and is not
    // cancelled.
    LaunchedEffect(vm.viewStates.defaultSelectProd) {
        if (vm.viewStates.defaultSelectProd) {
            scope.launch {
                gridState.scrollToItem((vm.viewStates.propList?.indexOfFirst {
                    it == vm.viewStates.selectedProd
                } ?: 0).coerceAtLeast(0))
            }
            vm.dispatch(KnapsackPropListIntent.ResetDefaultSelectProd)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null or empty sub-category list shows only the Empty view. The buy button is hidden in
        // teenage mode by passing null text, and otherwise opens the mall at index=1.
        if (vm.viewStates.subCategoryList?.isEmpty() ?: true) {
            val btnStr = if (vm.viewStates.teenageMode) null else "购买道具"
            Empty(btnText = btnStr, clickBtn = {
                navHostController.navigateWithIntercept("/mine/MallDetail?index=1")
            })
        } else {
            // INTRODUCTION-style props use the map layout. Its "...全文" link opens the same dialog
            // as the standard preview.
            if (vm.viewStates.selectedProd?.renderStyle?.type == PropShowType.INTRODUCTION.type) {
                MapPropPreview(vm, navHostController) { showPDialog = true }
            } else {
                val selectedProd = vm.viewStates.selectedProd
                // Picks the style for PlatformPropPreview. With no selection the view model's
                // emptyRenderStyle is used. A SERVICE style is copied with the prop's own icon,
                // name, count and introduction filled in, and a null remainCount stays null. Any
                // other style, including null, is passed through unchanged.
                val renderStyle = if (selectedProd == null) {
                    vm.viewStates.emptyRenderStyle
                } else {
                    val copyStyle = selectedProd.renderStyle
                    if (copyStyle != null && copyStyle.type == PropShowType.SERVICE.type) {
                        copyStyle.copy(
                            propIcon = selectedProd.icon,
                            propName = selectedProd.name,
                            propCount = selectedProd.remainCount?.toString(),
                            desc = selectedProd.introduction
                        )
                    } else {
                        copyStyle
                    }
                }
                Box(
                    modifier = Modifier.background(color181C1D),
                    contentAlignment = Alignment.TopStart,
                ) {
                    PlatformPropPreview(renderStyle) {
                        showPDialog = true
                    }
                    // The introduction caption is drawn over the bottom of the preview for every
                    // style except SERVICE, because SERVICE already carries the introduction as
                    // desc. A null style also shows the caption.
                    if (renderStyle?.type != PropShowType.SERVICE.type) {
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 17.dp)
                                .fillMaxWidth()
                                .height(32.dp)
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 10.dp),
                            text = vm.viewStates.selectedProd?.introduction ?: "",
                            color = ZjmsPlatformTheme.colors.text1Color,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                }
            }
            VerticalSpace(12.dp)
            Row(
                modifier = Modifier.padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .horizontalScroll(tabScrollState),
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top
            ) {
                // One fixed 70dp tab per sub-category string. The selected one differs only by the
                // green border and a brighter text color.
                vm.viewStates.subCategoryStringArray.forEach {
                    Box(modifier = Modifier
                        .width(70.dp)
                        .height(20.dp)
                        .then(
                            if (it == vm.viewStates.selectedCategoryString) {
                                Modifier
                                    .background(
                                        color = Color.White.copy(alpha = 0.05f),
                                        shape = RoundedCornerShape(3.dp)
                                    )
                                    .border(
                                        width = 1.dp,
                                        color = color49A984,
                                        shape = RoundedCornerShape(3.dp)
                                    )
                                    .clip(RoundedCornerShape(3.dp))
                            } else {
                                Modifier
                                    .background(
                                        color = Color.White.copy(alpha = 0.05f),
                                        shape = RoundedCornerShape(3.dp)
                                    )
                                    .clip(RoundedCornerShape(3.dp))
                            }
                        )
                        .shSingleNoRippleClickable(
                            trackId = "KNAPSACK_CATEGORY_TAB_CLICK",
                            extras = mutableMapOf("categoryName" to it),
                        ) {
                            // Tapping the already selected tab dispatches nothing, so the list is
                            // not reloaded for the same category.
                            if (it != vm.viewStates.selectedCategoryString) {
                                vm.dispatch(
                                    KnapsackPropListIntent.SelectCategory(it)
                                )
                            }
                        },
                        contentAlignment = Alignment.Center,
                        content = {
                            Text(
                                text = it,
                                color = if (it == vm.viewStates.selectedCategoryString)
                                    ZjmsPlatformTheme.colors.text1Color
                                else
                                    ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 12.sp
                            )
                        })
                }
            }
        }
        // A null propList renders neither the grid, the empty view nor the action buttons. Only a
        // loaded list, even an empty one, shows those.
        val dataList = vm.viewStates.propList
        if (dataList != null) {
            if (dataList.isNotEmpty()) {
                VerticalSpace(16.dp)
                // weight(1f) makes the grid take the Column's remaining height, leaving room for
                // the buttons row below it.
                LazyVerticalGrid(
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f),
                    state = gridState,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    columns = GridCells.Fixed(3),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    items(dataList) { item ->
                        PropGridItem(item, vm)
                    }
                }
            } else {
                // Empty category: the button runs the goToGetCommand of the sub-category whose
                // name equals the selected tab string. If no name matches or the command is null,
                // the tap does nothing and hasClickComm stays false.
                val btnStr = if (vm.viewStates.teenageMode) null else "购买道具"
                Empty(btnText = btnStr, clickBtn = {
                    vm.viewStates.subCategoryList
                        ?.find { it.name == vm.viewStates.selectedCategoryString }
                        ?.goToGetCommand
                        ?.let {
                            hasClickComm = true
                            CommandAction.start(command = it)
                        }
                })
            }
            // The buttons row only exists while a prop is selected. Each button takes an equal
            // weight, so one, two or three buttons share the width.
            if (vm.viewStates.selectedProd != null) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 30.dp, horizontal = 6.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Buy is hidden in teenage mode and when buyable is "0". It is shown disabled
                    // for "2" and enabled for any other value, including null.
                    if (!vm.viewStates.teenageMode && vm.viewStates.selectedProd?.buyable != "0") {
                        HorizontalButton(
                            title = "购买",
                            modifier = Modifier
                                .padding(horizontal = 11.dp)
                                .weight(1f)
                                .height(37.dp),
                            colorAB9462 = colorAB9462,
                            colorE1BD76 = colorE1BD76,
                            textColor = color1C1914,
                            sp = 20.sp,
                            radius = 18.dp,
                            disable = vm.viewStates.selectedProd?.buyable == "2",
                            clickableWhenDisable = true
                        ) {
                            // Because clickableWhenDisable is true, taps still arrive when buyable
                            // is "2". Those taps show cantBuyReason as a toast (empty text if it
                            // is null) instead of running buyCommand.
                            if (vm.viewStates.selectedProd?.buyable == "2") {
                                vm.dispatch(ShowToastIntent(
                                    ToastData.Info(vm.viewStates.selectedProd?.cantBuyReason ?: "")
                                ))
                                return@HorizontalButton
                            }
                            vm.viewStates.selectedProd?.buyCommand?.let {
                                hasClickComm = true
                                CommandAction.start(command = it)
                            }
                        }
                    }
                    // Use is hidden only when useable is "0", and is passed disable = true when
                    // useable is "2".
                    if (vm.viewStates.selectedProd?.useable != "0") {
                        HorizontalButton(
                            title = "使用",
                            modifier = Modifier
                                .padding(horizontal = 11.dp)
                                .weight(1f)
                                .height(37.dp),
                            colorAB9462 = commonBtnStart,
                            colorE1BD76 = commonBtnEnd,
                            textColor = Color.White,
                            sp = 20.sp,
                            radius = 18.dp,
                            disable = vm.viewStates.selectedProd?.useable == "2"
                        ) {
                            // Non-empty useConfirmTips route the tap through the confirm dialog,
                            // which is shown via view-model state. Otherwise useType "1" runs
                            // useCommand as an external command and any other useType uses the
                            // prop in place through UseProp.
                            if (!vm.viewStates.selectedProd?.useConfirmTips.isNullOrEmpty()) {
                                vm.dispatch(KnapsackPropListIntent.ChangeUseConfirmDialogStatus(true))
                            } else {
                                if (vm.viewStates.selectedProd?.useType == "1") {
                                    vm.viewStates.selectedProd?.useCommand?.let {
                                        hasClickComm = true
                                        CommandAction.start(command = it)
                                    }
                                } else {
                                    vm.dispatch(KnapsackPropListIntent.UseProp)
                                }
                            }
                        }
                    }
                    // Wear/remove appears only when wearable is exactly true and expired is
                    // exactly false, so a null in either hides it.
                    if (vm.viewStates.selectedProd?.wearable == true
                        && vm.viewStates.selectedProd?.expired == false) {
                        HorizontalButton(
                            title = if (vm.viewStates.selectedProd?.worn == true) "卸下" else "佩戴",
                            modifier = Modifier
                                .padding(horizontal = 11.dp)
                                .weight(1f)
                                .height(37.dp),
                            colorAB9462 = if (vm.viewStates.selectedProd?.worn == true) color93CAAB else commonBtnStart,
                            colorE1BD76 = if (vm.viewStates.selectedProd?.worn == true) color80AF9D else commonBtnEnd,
                            textColor = Color.White,
                            sp = 20.sp,
                            radius = 18.dp
                        ) {
                            // The second argument is true only when worn is false. For example, a
                            // worn prop sends false (remove) and an unworn one sends true (wear).
                            // A null worn sends false while the title reads the wear label.
                            vm.dispatch(KnapsackPropListIntent.Wear(
                                vm.viewStates.selectedProd?.id ?: "",
                                vm.viewStates.selectedProd?.worn == false
                            ))
                        }
                    }
                }
            }
        }
        // Shows details for the current selection. Dismissing it only clears the local flag.
        if (showPDialog) {
            MapPropDialog(vm.viewStates.selectedProd) { showPDialog = false }
        }
        if (vm.viewStates.showUseConfirmDialog) {
            // Confirm repeats the Use button's no-tips branch (command for useType "1", UseProp
            // otherwise) and then closes the dialog. Cancel and dismiss only close it.
            CommonDialog(
                message = vm.viewStates.selectedProd?.useConfirmTips ?: "",
                confirmText = "确定",
                cancelText = "取消",
                onConfirm = {
                    if (vm.viewStates.selectedProd?.useType == "1") {
                        vm.viewStates.selectedProd?.useCommand?.let {
                            hasClickComm = true
                            CommandAction.start(command = it)
                        }
                    } else {
                        vm.dispatch(KnapsackPropListIntent.UseProp)
                    }
                    vm.dispatch(KnapsackPropListIntent.ChangeUseConfirmDialogStatus(false))
                },
                onCancel = {
                    vm.dispatch(KnapsackPropListIntent.ChangeUseConfirmDialogStatus(false))
                },
                onDismiss = {
                    vm.dispatch(KnapsackPropListIntent.ChangeUseConfirmDialogStatus(false))
                },
            )
        }
    }
}

/**
 * Preview for INTRODUCTION-style props. The top row shows the selected map and a button to pick
 * another one, and a card below shows the prop's icon, name, issuer, type, count or term, and an
 * expandable introduction. It reads the view model directly and never dispatches intents.
 * clickDescMore is only called when the introduction is actually truncated.
 */
@Composable
private fun MapPropPreview(
    model: KnapsackPropListViewModel,
    navHostController: NavHostController,
    clickDescMore: () -> Unit
) {
    VerticalSpace(height = 8.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(width = 17.dp)
        // Pill showing the currently selected map's icon (joined into a full URL by FileUrlUtil)
        // and name, with an empty name when it is null.
        Row(
            modifier = Modifier
                .height(27.dp)
                .background(
                    color = ZjmsPlatformTheme.colors.tagBackground,
                    shape = RoundedCornerShape(7.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(width = 4.dp)
            ShImage(
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(7.dp)),
                model = FileUrlUtil.joinUrl(model.viewStates.selectMap.icon)
            )
            HorizontalSpace(width = 8.dp)
            Text(
                text = model.viewStates.selectMap.name ?: "",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp
            )
            HorizontalSpace(width = 10.dp)
        }
        // Sits between the map pill and the select button, which is placed last in the row
        // followed by a 17dp margin.
        FullScreenHorizontalSpace()
        // Opens the map picker with the current map's id in the route. The MAP branch of the
        // page's DisposableEffect picks up a bean stored under "data" on the back stack entry when
        // the page is composed again.
        StrokeButton(
            modifier = Modifier.size(57.dp, 18.dp),
            text = "选择地图",
            textSize = 10.sp,
            strokeColor = color49A972,
            contentColor = color49A972,
            strokeWidth = 1.dp,
            radius = 5.dp,
            onClick = {
                navHostController.navigate("/mine/PropMapSelect?id=${model.viewStates.selectMap.id}")
            }
        )
        HorizontalSpace(width = 17.dp)
    }
    VerticalSpace(height = 8.dp)
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(
                color = ZjmsPlatformTheme.colors.largeCardBackground,
            )
            .padding(
                horizontal = 17.dp,
                vertical = 7.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShImage(
            modifier = Modifier.size(107.dp).clip(RoundedCornerShape(7.dp)),
            model = FileUrlUtil.joinUrl(model.viewStates.selectedProd?.icon),
            contentScale = ContentScale.FillBounds
        )
        HorizontalSpace(width = 10.dp)
        // Fixed at 107dp, the image's height, so the text column lines up with the icon, and the
        // two-line introduction must fit in the rest.
        Column(
            modifier = Modifier
                .height(107.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpace(height = 9.dp)
            Text(
                text = model.viewStates.selectedProd?.name ?: "",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp
            )
            VerticalSpace(height = 6.dp)
            Text(
                text = model.viewStates.selectedProd?.issuerName ?: "",
                color = colorFF9A4E,
                fontSize = 12.sp
            )
            VerticalSpace(height = 6.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "类型：${model.viewStates.selectedProd?.typeName ?: ""}",
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )
                FullScreenHorizontalSpace()
                // stockUnit "2" means the prop is shown by remaining count. Any other value shows
                // a term: permanent when isForever is true, otherwise remainTimeShowText (empty if
                // null).
                Text(
                    text = if (model.viewStates.selectedProd?.stockUnit == "2") {
                        "数量：${model.viewStates.selectedProd?.remainCount}"
                    } else {
                        if (model.viewStates.selectedProd?.isForever == true) {
                            "期限：永久"
                        } else {
                            "期限：${model.viewStates.selectedProd?.remainTimeShowText ?: ""}"
                        }
                    },
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )
            }
            VerticalSpace(height = 6.dp)
            // Tracks whether the introduction was cut off at two lines. It is updated from the
            // text layout, so the first frame draws with no ellipsis text and the next layout adds
            // it if needed.
            var showMore by remember {
                mutableStateOf(false)
            }
            // The text starts with the "简介：" label followed by the introduction.
            ExpandableText(
                modifier = Modifier.fillMaxWidth(),
                text = buildAnnotatedString {
                    append("简介：")
                    append(model.viewStates.selectedProd?.introduction)
                },
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp,
                maxLines = 2,
                onTextLayout = {
                    showMore = it.isLineEllipsized(it.lineCount-1)
                },
                ellipsisText = if (showMore) "...全文" else "",
                ellipsisColor = color56A3C0,
                onEllipsisClick = {
                    if (showMore) {
                        // In the page this sets showPDialog, opening MapPropDialog with the full
                        // details.
                        clickDescMore()
                    }
                }
            )
        }
    }
}
