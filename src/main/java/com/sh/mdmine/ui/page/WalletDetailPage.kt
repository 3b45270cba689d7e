/*
 * Shows a wallet's transaction history as four swipeable pages, one per CoinType, under a row of
 * tabs that follows the pager and moves it. Each page has its own view model, keyed by coin type.
 * The page's paged bill list and the direction filter in its header share one refresh lambda, so
 * the pull gesture and any filter change both reload the same list. Each page shows the balance
 * for its coin type, a recharge button on the RX page only, and a popup that filters records by
 * direction.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.sh.baseui.loadmore.LoadMoreLayout
import com.sh.baseui.pullrefresh.PullToRefreshLayout
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.bridge.ktx.formatNumberWithCommas
import com.sh.bridge.ktx.reportPageLog
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.navigation.navigateWithIntercept
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1C1914
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.commondata.api.mine.bean.Direction
import com.sh.commondata.api.mine.bean.WalletBillData
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmine.R
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.viewmodel.WalletDetailIntent
import com.sh.mdmine.viewmodel.WalletDetailViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues

@Composable
fun WalletDetailPage(navHostController: NavHostController) {
    // Keyed on Unit, so the open event is reported once when the page enters composition and not
    // on recomposition; the dispose block has nothing to undo.
    DisposableEffect(Unit) {
        reportPageLog("WALLET_DETAIL_OPEN")
        onDispose{ }
    }
    val coroutineScope = rememberCoroutineScope()
    // The count of 4 has to match the four titles in WalletDetailTabRow and the four branches
    // below, or tabs and pages will point at different coin types.
    val pagerState = rememberPagerState(pageCount = {
        4
    })
    CommonPageWithEasyTitle(
        navHostController, "明细",
        backStatisticsTag = "WALLET_DETAIL_BACK_CLICK"
    ) {
        Column(Modifier.fillMaxWidth()) {
            VerticalSpace(16.dp)
            // The highlighted tab is read from pagerState.currentPage, so swiping the pager also
            // moves the highlight.
            WalletDetailTabRow(
                pagerState.currentPage,
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth()
            ) {
                // scrollToPage is a suspend call, so the tab click starts it in the remembered
                // scope; it jumps to the page without animating.
                coroutineScope.launch {
                    pagerState.scrollToPage(it)
                }
            }
            HorizontalPager(pagerState,modifier= Modifier.fillMaxSize()) {
                // Page index to coin type: 0 RX_COIN, 1 GOLD_COIN, 2 INTEGRAL, 3 MAP_INTEGRAL, in
                // the same order as the tab titles.
                when (it) {
                    0 -> {
                        WalletDetailList(navHostController,CoinType.RX_COIN)
                    }

                    1 -> {
                        WalletDetailList(navHostController,CoinType.GOLD_COIN)
                    }

                    2 -> {
                        WalletDetailList(navHostController,CoinType.INTEGRAL)
                    }

                    3->{
                        WalletDetailList(navHostController,CoinType.MAP_INTEGRAL)
                    }
                }

            }
        }
    }
}
/**
 * Builds one coin type's list page: a header, then a pull-to-refresh, load-more list of bills. The
 * view model comes from the assisted factory with a key that includes type.type, so the four pages
 * get four separate view models. Without the key, all four pages would share one instance from the
 * same store owner, along with its paging data and filter.
 */
@Composable
fun WalletDetailList(navHostController: NavHostController,type:CoinType,
    vm:WalletDetailViewModel =  hiltViewModel<WalletDetailViewModel, WalletDetailViewModel.WalletDetailViewModelFactory>(key = "WalletDetailViewModel_${type.type}"){
        it.create(type)
    }){
    Column(Modifier.fillMaxSize()) {
        // pagingData is nullable, but LoadMoreLayout below receives itemList with !!, so the view
        // model must already have set pagingData when this first composes.
        val itemList=vm.viewStates.pagingData?.collectAsLazyPagingItems()
        val state = rememberPullToRefreshState()
        // The effect restarts whenever the refresh load state changes. A change during the 500 ms
        // delay cancels the pending reset, and a Loading state never triggers one.
        LaunchedEffect(itemList?.loadState?.refresh) {
            // Reset the refresh indicator once loading has finished or failed
            if (itemList?.loadState?.refresh is LoadState.NotLoading||itemList?.loadState?.refresh is LoadState.Error) {
                delay(500)
                state.updateRefreshState(RefreshIndicatorState.Default)
            }
        }
        // This one lambda is handed to both the pull gesture and the header's filter options, so a
        // filter change reloads the list just as a pull does.
        val refresh:()->Unit={
            itemList?.refresh()
        }
        // The header sits outside PullToRefreshLayout, so it stays in place while the list is
        // pulled or scrolled.
        WalletDetailListHead(type,vm,navHostController,refresh)
        PullToRefreshLayout(
            pullRefreshLayoutState = state,
            onRefresh = refresh
        ) {
            LoadMoreLayout(
                modifier = Modifier
                    .fillMaxSize(),
                lazyPagingItems = itemList!!,
                itemContent = { paddingValue,item ->
                    RecordItem(item)
                }
            )
        }

    }
}
/**
 * Header row for one page: balance label, coin icon and amount, an optional recharge button, and a
 * direction filter. The filter has a 70 dp trigger and a dropdown popup. show is local state that
 * opens the popup; it is cleared by any option or by a dismiss request.
 */
@Composable
private fun WalletDetailListHead(type:CoinType,viewModel: WalletDetailViewModel,controller: NavHostController,
    refresh: () -> Unit) {
    val show= remember{
        mutableStateOf(false)
    }
    Row(Modifier.padding(start = 19.dp, top = 25.dp, end = 17.dp, bottom = 20.dp), verticalAlignment = Alignment.CenterVertically) {
        // MAP_INTEGRAL has no balance label, icon or amount, so only the filter is shown on that
        // page.
        if (type!= CoinType.MAP_INTEGRAL){
            Text(
                when (type) {
                    CoinType.RX_COIN -> {
                        "我的RX币:"
                    }
                    CoinType.GOLD_COIN -> {
                        "我的金币:"
                    }
                    CoinType.INTEGRAL -> {
                        "我的积分:"
                    }
                    else-> {""}
                },
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text3Color
            )
            HorizontalSpace(6.dp)
            ShIcon(
                painter = painterResource(id = when (type) {
                    CoinType.RX_COIN -> {
                        com.sh.bridge.R.mipmap.ic_rx_coin
                    }
                    CoinType.GOLD_COIN -> {
                        com.sh.bridge.R.mipmap.ic_gold_coin
                    }
                    CoinType.INTEGRAL -> {
                        com.sh.bridge.R.mipmap.ic_common_coin
                    }
                    else-> {0}
                }),
                modifier = Modifier
                    .size(14.dp, 15.dp),
            )
            // Reads a different coinInfo field for each type: rxCoinBalance, coin or points,
            // formatted with commas. It shows an empty string while coinInfo is null.
            Text(
                when (type) {
                    CoinType.RX_COIN -> {
                        viewModel.viewStates.coinInfo?.let { it.rxCoinBalance.formatNumberWithCommas() }
                    }
                    CoinType.GOLD_COIN -> {
                        viewModel.viewStates.coinInfo?.let { it.coin.formatNumberWithCommas() }
                    }
                    CoinType.INTEGRAL -> {
                        viewModel.viewStates.coinInfo?.let { it.points.formatNumberWithCommas() }
                    }
                    else-> {""}
                } ?: "",
                fontSize = 14.sp, modifier = Modifier.padding(start = 8.dp),
                color = ZjmsPlatformTheme.colors.text3Color
            )
        }
        // Only the RX_COIN page offers recharge; the click goes through navigateWithIntercept to
        // the recharge route.
        if(type==CoinType.RX_COIN){
            HorizontalButton(
                content = "充 值",
                modifier = Modifier
                    .padding(start = 18.dp)
                    .width(56.dp)
                    .height(19.dp),
                fontSize = 14.sp,
                padding = PaddingValues(horizontal = 12.dp),
                startColor = colorAB9462,
                endColor = colorE1BD76,
                textColor = color1C1914,
                defaultStatisticsTag = "WALLET_DETAIL_RECHARGE_CLICK", onClick = {
                    controller.navigateWithIntercept(CreateRouteUtils.recharge())
                }
            )
        }
        FullScreenHorizontalSpace()
        Box(
            ) {
            // The trigger is 24 dp tall, and the popup below is offset by the same 24 dp so the
            // dropdown opens just under it.
            Row(
                modifier = Modifier
                    .width(70.dp)
                    .height(24.dp)
                    .background(ZjmsPlatformTheme.colors.cardBackground)
                    .shSingleClickable(onClick = {
                        show.value=true
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ){
                // Label rule: a null direction shows the all label. A value equal to
                // Direction.IN.value shows the IN label. Any other non-null value shows the OUt
                // label.
                Text(
                    if (viewModel.viewStates.direction==null){
                        "全部"
                    }else{
                        if (viewModel.viewStates.direction==Direction.IN.value){
                            "收益"
                        }else{
                            "支出"
                        }
                    },
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text3Color,
                )
                ShIcon(
                    painter = painterResource(id = R.mipmap.mine_ic_arrow_down),
                    modifier = Modifier
                        .padding(start = 15.dp)
                        .size(11.dp, 8.dp),
                )
            }
            if (show.value){
                // The dp offsets are converted to pixels because IntOffset takes pixels. focusable
                // = true lets the popup receive outside taps and back presses, which arrive as
                // onDismissRequest and close it.
                Popup(alignment = Alignment.TopCenter, offset = IntOffset(0.dp.toPx(), 24.dp.toPx()), onDismissRequest = {
                    show.value=false
                }, properties = PopupProperties(focusable = true)) {
                    // The options column uses the same 70 dp width as the trigger, so the dropdown
                    // lines up under it.
                    Column(Modifier.width(70.dp).wrapContentHeight().verticalScroll(rememberScrollState()).background(ZjmsPlatformTheme.colors.cardBackground)){
                        // Each option follows the same order: dispatch the new direction, call
                        // refresh() so the list reloads, then close the popup. The reload is
                        // therefore requested only after the new direction has been dispatched.
                        Box(modifier = Modifier
                            .padding(1.dp).fillMaxWidth()
                            .height(24.dp)
                            .background(if (viewModel.viewStates.direction==null) color777777.copy(alpha = 0.5f)else Color.Transparent)
                            .shSingleClickable(onClick = {
                                viewModel.dispatch(WalletDetailIntent.SelectDirection(null))
                                refresh()
                                show.value=false
                            })) {
                            Text(
                                "全部", modifier = Modifier.align(Alignment.Center),
                                fontSize = 14.sp,
                                color =  if (viewModel.viewStates.direction==null) ZjmsPlatformTheme.colors.text1Color else ZjmsPlatformTheme.colors.text3Color
                            )
                        }
                        // The option for the current direction gets a half-transparent grey
                        // background and text1Color; the other options stay transparent with
                        // text3Color.
                        Box(modifier = Modifier
                            .padding(1.dp).fillMaxWidth()
                            .height(24.dp)
                            .background(if (viewModel.viewStates.direction!=null&&viewModel.viewStates.direction==Direction.IN.value) color777777.copy(alpha = 0.5f)else Color.Transparent)
                            .shSingleClickable(onClick = {
                                viewModel.dispatch(WalletDetailIntent.SelectDirection(Direction.IN.value))
                                refresh()
                                show.value=false
                            })) {
                            Text(
                                "收益", modifier = Modifier.align(Alignment.Center),
                                fontSize = 14.sp,
                                color = if (viewModel.viewStates.direction!=null&&viewModel.viewStates.direction==Direction.IN.value) ZjmsPlatformTheme.colors.text1Color else ZjmsPlatformTheme.colors.text3Color
                            )
                        }
                        Box(modifier = Modifier
                            .padding(1.dp).fillMaxWidth()
                            .height(24.dp)
                            .background(if (viewModel.viewStates.direction!=null&&viewModel.viewStates.direction==Direction.OUt.value) color777777.copy(alpha = 0.5f)else Color.Transparent)
                            .shSingleClickable(onClick = {
                                viewModel.dispatch(WalletDetailIntent.SelectDirection(Direction.OUt.value))
                                refresh()
                                show.value=false
                            })) {
                            Text(
                                "支出", modifier = Modifier.align(Alignment.Center),
                                fontSize = 14.sp,
                                color = if (viewModel.viewStates.direction!=null&&viewModel.viewStates.direction==Direction.OUt.value) ZjmsPlatformTheme.colors.text1Color else ZjmsPlatformTheme.colors.text3Color
                            )
                        }
                    }

                }
            }
        }

    }
}
/**
 * Draws one 60 dp bill row. On the left are the source and an optional description; on the right
 * are the signed amount and the creation time.
 */
@Composable
fun RecordItem(data: WalletBillData) {
    Row(Modifier.fillMaxWidth().height(60.dp).background(ZjmsPlatformTheme.colors.largeCardBackground),verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.padding(start = 19.dp)){
            // A null source is drawn as an empty string, so the row keeps its layout.
            Text(data.source?:"",
                fontSize = 16.sp,
                color = ZjmsPlatformTheme.colors.text1Color)
            // The description line is shown only when the description is non-null and non-empty;
            // an empty string draws nothing, not a blank gap.
            if (data.description!= null && (data.description?.length?:0)>0) {
                Text(data.description!!,
                    modifier = Modifier.padding(top=14.dp),
                    fontSize = 12.sp,
                    color = ZjmsPlatformTheme.colors.text3Color)
            }
        }
        FullScreenHorizontalSpace()
        Column(Modifier.padding(end = 16.dp), horizontalAlignment = Alignment.End){
            // Only direction == 1 counts as incoming. For example, changeNum 50 with direction 1
            // shows "+50" in green, while direction 0, any other value or null shows "-50" in red.
            Text((if (data.direction==1) "+" else "-") +(data.changeNum),
                fontSize = 16.sp,
                color = if (data.direction==1) color49A984 else colorFE6256)
            // A missing createTime is passed as 0L rather than skipped, so the row always has a
            // time text.
            Text(text=
                DateTimeFormatUtils.format(data.createTime?:0L, "yyyy-MM-dd HH:mm"),
                modifier = Modifier.padding(top=14.dp),
                fontSize = 12.sp,
                color = ZjmsPlatformTheme.colors.text3Color)
        }
    }
}
/**
 * Draws one equal-width bordered tab per title. The tab at selectIndex gets the green border and
 * text, and the rest get text3Color. A click passes the tab's index to onTabSelected; if
 * onTabSelected is null, the click calls no callback.
 */
@Composable
fun WalletDetailTabRow(
    selectIndex: Int,
    modifier: Modifier = Modifier,
    onTabSelected: ((Int) -> Unit)? = null
) {
    // The order and count of these titles have to match the pager's page-to-CoinType mapping in
    // WalletDetailPage.
    val list = listOf("RX币", "金币", "通用积分","地图积分")
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) on each tab splits the row width evenly among the four titles, after the
        // spacers.
        list.forEachIndexed { index, title ->
            Box(
                modifier = (if (selectIndex == index) Modifier
                    .height(25.dp)
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        color = color49A984,
                        shape = RoundedCornerShape(7.dp)
                    ) else Modifier
                    .height(25.dp)
                    .weight(1f)
                    .border(
                        width = 1.dp,
                        color = ZjmsPlatformTheme.colors.text3Color,
                        shape = RoundedCornerShape(7.dp)
                    ))
                    .shClickable(
                        defaultStatisticsTag  = "WALLET_DETAIL_TAB_CLICK",
                        defaultStatsParams = mutableMapOf("tabName" to title),
                        onClick = {
                            onTabSelected?.invoke(index)
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title, fontSize = 14.sp,
                    color = if (selectIndex == index) color49A984 else ZjmsPlatformTheme.colors.text3Color
                )
            }
            // A spacer goes only between tabs: with four titles it is added after indexes 0, 1 and
            // 2, giving three 6 dp gaps and none after the last tab.
            if (index < list.size - 1) {
                HorizontalSpace(6.dp)
            }
        }
    }
}
