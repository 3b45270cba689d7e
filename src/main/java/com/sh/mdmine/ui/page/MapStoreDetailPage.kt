package com.sh.mdmine.ui.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.pullrefresh.RefreshIndicatorState
import com.sh.baseui.pullrefresh.rememberPullToRefreshState
import com.sh.core.base.ReportLogIntent
import com.sh.core.flowbus.observeEvent
import com.sh.mdmine.viewmodel.BuyMapGiftPackIntent
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel
import kotlinx.coroutines.delay

@Composable
fun MapStoreDetailPage(
    navHostController: NavHostController,
    vm: MapStoreDetailViewModel = hiltViewModel(),
    buyGiftPackVm: BuyMapGiftPackViewModel = hiltViewModel(),
    buyGoodsVm: BuyMapGoodsViewModel = hiltViewModel()
) {

    // 日志上报页面访问次数
    DisposableEffect(Unit) {
        // Keyed on Unit, so the open is reported once each time the page enters composition, not
        // on every recomposition. Nothing needs undoing on dispose.
        vm.dispatch(ReportLogIntent("MAP_STORE_DETAIL_OPEN", mutableMapOf("mapId" to vm.viewStates.mapId)))
        onDispose { }
    }

    // 监听余额变更
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        // Registered once and tied to this lifecycle owner, so each balance-change event refetches
        // the coin value.
        lifecycleOwner.observeEvent<String>(key = "refresh_account_coin") {
            vm.dispatch(MapStoreDetailIntent.RefreshCoin)
        }
    }

    // 监听支付错误
    LaunchedEffect(buyGoodsVm.viewStates.closePageByError, buyGiftPackVm.viewStates.closePageByError) {
        // Either view model's error flag closes the page. The flag goes on the previous entry
        // before popping, because after the pop that entry is no longer the previous one. With no
        // previous entry, nothing is set but the page still pops.
        if (buyGoodsVm.viewStates.closePageByError || buyGiftPackVm.viewStates.closePageByError) {
            navHostController.previousBackStackEntry?.savedStateHandle?.set("refresh", true)
            navHostController.popBackStack()
        }
    }

    // 卡片价格开始动画
    val startAnim = remember { mutableStateOf(false) }
    // 1f is the resting scale that the pulse starts from and returns to.
    val scaleAnimation = remember { Animatable(1f) }

    // 下拉刷新状态
    val refreshState = rememberPullToRefreshState()
    LaunchedEffect(vm.viewStates.refreshing) {
        if (!vm.viewStates.refreshing) {
            // Keeps the indicator visible 500 ms after loading ends. If refreshing turns true
            // again within that time, the effect restarts and the reset is dropped.
            delay(500)
            refreshState.updateRefreshState(RefreshIndicatorState.Default)
        }
    }

    // 处理赠送码支付失败
    LaunchedEffect(buyGiftPackVm.viewStates.buyError) {
        if (buyGiftPackVm.viewStates.buyError) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
            // Clears the flag so a later failure changes the key again and triggers a reload.
            buyGiftPackVm.dispatch(BuyMapGiftPackIntent.ResetBuyError)
        }
    }

    // 价格缩放动画：放大后恢复
    LaunchedEffect(startAnim.value) {
        if (startAnim.value) {
            // Grows to 1.5x with the default spec, then shrinks back in 100 ms.
            scaleAnimation.animateTo(1.5f)
            scaleAnimation.animateTo(1f, tween(100))
            // Resetting to false lets the next true start the pulse again.
            startAnim.value = false
        }
    }

    // 赠送码支付成功刷新列表
    LaunchedEffect(buyGiftPackVm.viewStates.showBuySuccessDialog) {
        if (buyGiftPackVm.viewStates.showBuySuccessDialog) {
            vm.dispatch(MapStoreDetailIntent.GetGiftPackList)
        }
    }

    CommonBuyGoodsPage(
        navHostController,
        goodsModel = buyGoodsVm,
        giftPackModel = buyGiftPackVm,
        content = {
            MapStoreDetailPageContent(
                navHostController,
                vm,
                startAnim,
                scaleAnimation,
                refreshState,
                buyGiftPackVm,
                buyGoodsVm
            )
        }
    )
}

@Preview(showSystemUi = true)
@Composable
fun MapStoreDetailPreview() {
    var loading by remember { mutableStateOf(true) }
    val list = mutableListOf<MapGiftPackBean>().apply {
        repeat(20) {
            add(MapGiftPackBean().apply {
                num = (1..5).random()
                price = (10..20).random()
            })
        }
    }
    // Simulates a 500 ms load for the preview.
    LaunchedEffect(loading) {
        if (loading) {
            delay(500)
            loading = false
        }
    }
    MapStoreDetailPageContent(
        controller = rememberNavController(),
        model = MapStoreDetailViewModel(
            logRepo = LogRepository(),
            storeRepo = StoreRepository(),
            mdMineRepository = MdMineRepository(),
            savedStateHandle = SavedStateHandle().apply { set("mapId", "1234") }).apply {
            viewStates.mapDetail
        },
        startAnim = remember { mutableStateOf(false) },
        scaleAnimation = remember { Animatable(1f) },
        refreshState = rememberPullToRefreshState(refreshing = loading) {
            loading = true
            list.clear()
        },
        giftPackModel = BuyMapGiftPackViewModel(
            accountRepo = AccountRepository(),
            logRepo = LogRepository(),
            mdMineRepository = MdMineRepository(),
            savedStateHandle = SavedStateHandle().apply {
                set("mapId", "1234")
            }
        ),
        goodsModel = BuyMapGoodsViewModel(
            accountRepository = AccountRepository(),
            mdMineRepository = MdMineRepository(),
            savedStateHandle = SavedStateHandle().apply {
                set("mapId", "1234")
                set("mapName", "测试地图")
            }
        )
    )
}
