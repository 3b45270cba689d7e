/*
 * Builds a store screen with a two-tab pager and a collect button in its top bar. One remembered
 * pager state drives both the tab highlight and the HorizontalPager content, so tapping a tab and
 * swiping stay in step. Tapping collect sets a remembered flag, and an effect keyed on that flag
 * plays a scale bounce on the icon while the view model receives a Collect intent. Open and close
 * log intents are sent through the view model when the page enters and leaves composition.
 */
package com.sh.mdmine.ui.page.h.mall

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.color459976
import com.sh.bridge.ui.theme.color79C787
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.MapStoreDetailIntent
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel
import kotlinx.coroutines.launch

@Composable
fun H_MapStoreDetailPage(navHostController: NavHostController,vm: MapStoreDetailViewModel = hiltViewModel()) {
    // The list size sets the pager page count, and the tab boxes read list[0] and list[1]
    // directly, so the list needs at least two entries; the pager `when` only fills pages 0 and 1.
    val list = listOf("游戏道具","特惠礼包")
    val scope = rememberCoroutineScope()
    val state = rememberPagerState { list.size }
    // Acts as a one-shot trigger: a collect click sets it to true, and the effect below resets it
    // to false once the bounce ends, so the next click can flip it back to true.
    val startAnim = remember { mutableStateOf(false) }
    // Holds the icon scale across recompositions, starting at 1 (normal size).
    val animatable = remember {
        Animatable(1f)
    }
    // Because the effect is keyed on the flag, a change to true starts the bounce; the reset to
    // false restarts the effect, but the guard skips it. The icon goes 1 to 1.5 with the default
    // spec, then back to 1 over 100 ms. A click while the flag is still true does not change the
    // key, so the bounce does not restart.
    LaunchedEffect(startAnim.value) {
        if(startAnim.value) {
            animatable.animateTo(1.5f)
            animatable.animateTo(1f, animationSpec = tween(100))
            startAnim.value = false
        }
    }

    // The Unit key makes the open log fire once per entry into composition, with the matching
    // close log sent from onDispose.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("MAP_STORE_DETAIL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("MAP_STORE_DETAIL_CLOSE"))
        }
    }
    H_ShCommonPage(
        controller = navHostController,
        middleTitle = "TA的店铺", blackBtnEvent = "MAP_STORE_DETAIL_BACK_CLICK",
        rightComposable = {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                HorizontalSpace(14.dp)
                // remember(vm) keeps one click lambda per view model. The mapId in the log map is
                // read from the current view state on each recomposition.
                Box(
                    modifier = Modifier
                        .noRippleClickable("MAP_STORE_DETAIL_COLLECT_CLICK", mutableMapOf("mapId" to vm.viewStates.mapId), onClick = remember(vm) {{ startAnim.value=true;vm.dispatch(MapStoreDetailIntent.Collect)}}),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // The icon resource follows head.isCollect. The scale reads animatable.value
                    // during composition, so each animation frame recomposes the icon.
                    ShIcon(
                        painter = painterResource(if (vm.viewStates.head.isCollect) R.mipmap.mine_icon_goods_collect_selected else R.mipmap.mine_icon_goods_collect_normal),
                        modifier = Modifier
                            .scale(animatable.value)
                            .size(18.dp)
                    )
                }
                HorizontalSpace(16.dp)
                // The 128 dp track fits the two 64 dp segments exactly, and the clip keeps the
                // rounded selected segment inside the track.
                Row(
                    modifier = Modifier
                        .size(128.dp, 21.dp)
                        .background(
                            Color.Black.copy(0.5f),
                            RoundedCornerShape(11.dp)
                        )
                        .clip(RoundedCornerShape(11.dp)),
                    verticalAlignment = Alignment.Top
                ) {
                    val selectedModifier = Modifier
                        .size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(
                            Brush.verticalGradient(listOf(color459976, color79C787)),
                            RoundedCornerShape(11.dp)
                        )
                    val normalModifier = Modifier
                        .size(64.dp, 21.dp)
                        .clip(RoundedCornerShape(11.dp))
                        .background(Color.Transparent)
                    // The highlight follows state.currentPage, so a swipe also moves it.
                    // scrollToPage is a suspend call, so it runs in the remembered scope and jumps
                    // without animating.
                    Box(
                        modifier = (if(state.currentPage== 0) selectedModifier else normalModifier).shSingleClickable(
                            onClick = remember(scope,state){{ scope.launch {
                                state.scrollToPage(0)
                            } }}
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = list[0], color = Color.White, fontSize = 10.sp)
                    }
                    // Mirrors the first tab for page 1, with the same modifier choice and scroll
                    // call.
                    Box(
                        modifier = (if (state.currentPage == 1) selectedModifier else normalModifier).shSingleClickable(
                            onClick = remember(scope,state){{ scope.launch { state.scrollToPage(1) } }}
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = list[1], color = Color.White, fontSize = 10.sp)
                    }
                }
                FullScreenHorizontalSpace()
                H_MallTitleMoney(navHostController)
                HorizontalSpace(50.dp)
            }
        }
    ){
        HorizontalPager(state = state, modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxSize()){
            // `it` is the page index supplied by HorizontalPager, from 0 to list.size - 1.
            when(it){
                0 -> {
                    H_MapMallDetailPropPage(navHostController)
                }
                1-> {
                    H_MapStoreDetailGiftPage(navHostController)
                }
            }
        }
    }
}
