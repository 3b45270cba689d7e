/*
 * Builds a mall screen with a preview header for the selected goods, a category column on the
 * left, a paged goods grid on the right and a buy button, all inside CommonBuyGoodsPage.
 * PlatformMallDetailViewModel holds the categories, goods list, selection, filter type and paging
 * flags. The page only reads its viewStates and sends intents back on taps and scrolling.
 * BuyPlatformGoodsViewModel runs the purchase dialog and can ask the page to close, and a local
 * flag shows a prop dialog built from the selected goods.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.bridge.ktx.reportClickLog
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color181C1D
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color1E2223
import com.sh.bridge.ui.theme.color262A2B
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.commondata.api.mine.bean.PlatformGoods
import com.sh.commondata.api.mine.bean.PlatformProductCategory
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.consts.PropShowType
import com.sh.mdmine.ui.component.PlatformGoodsItem
import com.sh.mdmine.ui.component.PlatformPropPreview
import com.sh.mdmine.ui.dialog.MapPropDialog
import com.sh.mdmine.viewmodel.BuyPlatformGoodsIntent
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel
import com.sh.mdmine.viewmodel.PlatformMallDetailIntent
import com.sh.mdmine.viewmodel.PlatformMallDetailViewModel

@Composable
fun PlatformMallDetailPage(
    navHostController: NavHostController,
    vm: PlatformMallDetailViewModel= hiltViewModel(),
    buyVm: BuyPlatformGoodsViewModel= hiltViewModel()
) {
    // Local flag for the prop dialog: Top's tap sets it true and the dialog's dismiss sets it
    // false. It is held with remember, so it survives recomposition but is not saved across
    // configuration changes.
    val state =remember {
        mutableStateOf(false)
    }

    // Keyed on filterType, so it reruns each time that value changes. Nothing is requested while
    // it is null; otherwise goods are fetched with true, while the scroll path below passes false.
    LaunchedEffect(vm.viewStates.filterType){
        if(vm.viewStates.filterType!=null) vm.dispatch(PlatformMallDetailIntent.GetGoods(true))
    }

    // When the buy view model flags closePageByError, "refresh" = true is written to the previous
    // entry's savedStateHandle before popping, because after the pop previousBackStackEntry no
    // longer points at the screen underneath. With no previous entry the write is skipped but the
    // pop still runs.
    LaunchedEffect(buyVm.viewStates.closePageByError){
        if(buyVm.viewStates.closePageByError){
            navHostController.previousBackStackEntry?.savedStateHandle?.run {
                //通过Key值来传递
                set(
                    "refresh",
                    true
                )
            }
            navHostController.popBackStack()
        }
    }

    // Keyed on Unit, so the open log is sent once when the page enters composition, and the
    // matching close log is sent when it leaves.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("PLATFORM_SERVICE_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("PLATFORM_SERVICE_CLOSE"))
        }
    }
    CommonBuyGoodsPage(
        navHostController = navHostController,
        buyPlatformGoodsVm = buyVm
    ){
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            //顶部
            Top(
                vm.viewStates.selectedGoods
            ,{state.value =true}
            )
            // weight(1f) gives the row all height left between the header and the buy button, so
            // the button stays at the bottom.
            Row(modifier = Modifier
                .fillMaxWidth().weight(1f)) {
                //左部
                Left(
                    vm.viewStates.categories
                ,{
                    // The index within categories is forwarded, not the category id.
                    vm.dispatch(PlatformMallDetailIntent.ChangeTypeSelected(it))
                    }
                )
                Right(
                    goodsList = vm.viewStates.goodsList,
                    vm.viewStates.isLoading,
                    vm.viewStates.hasNext,
                    {
                        vm.dispatch(PlatformMallDetailIntent.GetGoods(false))
                    }
                ) {
                    // The click is logged with the goods id before the selection changes.
                    reportClickLog(
                        "GOOD_ITEM_CLICK", mutableMapOf(
                            "goodId" to it,
                            "pageType" to "PLATFORM_SERVICE"
                        )
                    )
                    vm.dispatch(PlatformMallDetailIntent.ChangeGoodsSelected(it))
                }
            }
            // 购买按钮
            if(vm.viewStates.goodsList.isNotEmpty())
            // Shown only when the goods list is not empty. If nothing is selected, the log carries
            // a null id and the dialog is opened with an empty string.
            HorizontalGradientButton(
                "购买",
                modifier = Modifier
                    .padding(start = 17.dp, top = 12.dp, end = 17.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .height(37.dp),
                fontSize = 20.sp,
                cornerRadius = 19.dp,
                gradientStartColor = colorAB9462,
                gradientEndColor = colorE1BD76,
                textColor = color1C1914,
                logKey = "PLATFORM_SERVICE_BUY_CLICK",
                logData =  mutableMapOf("goodId" to vm.viewStates.selectedGoods?.id ),
            ) {
                //购买
                buyVm.dispatch(BuyPlatformGoodsIntent.OpenBuyDialog(vm.viewStates.selectedGoods?.id?:""))
            }
        }

    }

    // 属性弹窗
    if(state.value){
        // With no selected goods the let yields null, so the dialog receives a null PropInfo.
        MapPropDialog(
            vm.viewStates.selectedGoods?.let {
                PropInfo(
                    icon = it.mainPicture,
                    name = it.name,
                    introduction = it.description,
                    typeName = it.categoryName
                )
            }
        ){
            state.value =false
        }
    }
}

/**
 * Header over a dark background: the preview renders the selected goods' renderStyle, and tapping
 * it calls onAllClick. The description overlay is hidden only when the style type equals the
 * SERVICE type; with no selection, null differs from that type, so an empty text is shown. Its
 * 32dp height minus 10dp bottom padding leaves 22dp for at most two ellipsized 12sp lines.
 */
@Composable
private fun Top(
    selectedGoods: PlatformGoods?,
    onAllClick:()->Unit
) {
    Box(modifier = Modifier.background(color181C1D)){
        PlatformPropPreview(
            selectedGoods?.renderStyle
        ){onAllClick()}
        if(selectedGoods?.renderStyle?.type != PropShowType.SERVICE.type)
        Text(
            text  = selectedGoods?.description ?: "",
            fontSize = 12.sp,
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth()
                .height(32.dp)
                .align(Alignment.BottomCenter)
                .padding(bottom = 10.dp),
            color = ZjmsPlatformTheme.colors.text1Color,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2)
    }
}

/**
 * Fixed 104dp category column. A selected row draws color1E2223 at full alpha and others at zero
 * alpha, and a divider follows every row.
 */
@Composable
private fun Left(types: List<PlatformProductCategory>, onSelect: (Int) -> Unit) {
    LazyColumn(modifier = Modifier
        .width(104.dp)
        .fillMaxHeight()
        .background(color262A2B)) {
        itemsIndexed(types) { index,item ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(
                        color1E2223.copy(
                            alpha = if (item.selected) 1f else 0f
                        )
                    )
                    .shClickable(
                        "PLATFORM_SERVICE_TAB_CLICK",
                        data = mutableMapOf("id" to item.id)
                    ) {
                        // 如果已选中不可再次选
                        if (item.selected) return@shClickable
                        // Tapping an already selected row returns early, so only a change of
                        // category reaches onSelect.
                        onSelect(index)
                    },
            ) {
                Text(
                    item.name?:"",
                    modifier = Modifier.align(Alignment.Center),
                    color = if (item.selected) color49A972 else colorAEAEAE,
                    fontSize = 14.sp
                )
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = ZjmsPlatformTheme.colors.line,
            )
        }
    }
}

/**
 * Goods grid backed by LoadMoreVerticalGrid, which receives the loading and hasNext flags.
 * loadMore calls onLoadMore only when it is set, so with the null default, paging requests do
 * nothing. Each item's click hands its String value straight to onSelect.
 */
@Composable
private fun Right(
    goodsList: List<PlatformGoods>,
    isLoading: Boolean,
    hasNext: Boolean,
    onLoadMore: (() -> Unit)? = null,
    onSelect: (String) -> Unit,
) {
    LoadMoreVerticalGrid(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp),
        isLoading = isLoading,
        loadMore = { onLoadMore?.invoke() },
        items = goodsList,
        hasNext = hasNext,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) { _, item ->
        PlatformGoodsItem(
            item,
            false,
            click = onSelect
        )
    }
}
