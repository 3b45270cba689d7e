/*
 * Renders a paged two-column grid of trial maps inside a common page shell and turns taps into
 * navigation, reservation calls and log events. The view model owns the data: the grid reads
 * mapList, hasNext and isLoading from its viewStates and asks for more by dispatching GetMaps with
 * isRefresh false. Card and button taps navigate to the map detail route. The reserve box looks up
 * a map entry through Hilt at click time and passes testReserve a callback that dispatches
 * ReserveSuccess with the card's index. Open and close log events bracket the page's time in
 * composition.
 */
package com.sh.mdmain.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.loadmore.LoadMoreVerticalGrid
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.NewSVGAImage
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.h.H_ShCommonPage
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color00B4FF
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.R
import com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint
import com.sh.mdmain.viewmodel.TestMapHallIntent
import com.sh.mdmain.viewmodel.TestMapHallViewModel
import dagger.hilt.android.EntryPointAccessors

/**
 * navHostController defaults to navController, so callers may pass one controller, and all
 * navigation and the page shell use navHostController.
 */
@Composable
fun H_TestMapHallPage(
    navController: NavHostController,
    vm: TestMapHallViewModel = hiltViewModel(),
    navHostController: NavHostController = navController,
) {
    val context = LocalContext.current

    // Keyed on Unit, so the effect runs once when the page enters composition and onDispose runs
    // once when it leaves. Each open log is paired with exactly one close log, and recompositions
    // add none.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("TEST_MAP_HALL_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("TEST_MAP_HALL_CLOSE"))
        }
    }
    // The shell receives its own back-click log name, separate from the open and close events
    // above.
    H_ShCommonPage(
        navHostController = navHostController,
        title = "试玩地图",
        backLogClick = "TEST_MAP_HALL_BACK_CLICK"
    ) {

        // Two columns share the width left after 50dp of side padding and one 12dp gap: on an
        // 800dp-wide screen each cell is (800 - 100 - 12) / 2 = 344dp. The empty slot draws
        // nothing, so an empty list leaves a blank page.
        LoadMoreVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            items = vm.viewStates.mapList,
            columnCount = 2,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(horizontal = 50.dp, vertical = 15.dp),
            hasNext = vm.viewStates.hasNext,
            isLoading = vm.viewStates.isLoading,
            loadMore = remember(vm) {
                {
                    // The lambda is remembered with vm as its key, so the grid gets the same
                    // loadMore instance across recompositions. isRefresh false asks the view model
                    // for the next page rather than a reload.
                    vm.dispatch(
                        intent = TestMapHallIntent.GetMaps(
                            isRefresh = false
                        )
                    )
                }
            },
            empty = {},
        ) { index, item: MapInfo ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White.copy(alpha = 0.05f),
                        shape = RoundedCornerShape(7.dp)
                    )
                    .padding(7.dp)
                    .shSingleClickable(
                        logName = "MAP_ITEM_CLICK",
                        logData = mutableMapOf(
                            "mapId" to item.id,
                            "pageType" to MapLogPageType.TEST_MAP.type
                        ),
                        onClick = remember(navHostController, item) {
                            {

                                // A null id becomes an empty string, so the route is still built
                                // and navigation is still attempted.
                                navHostController.navigate(
                                    CreateRouteUtils.mapDetail(item.id ?: "")
                                )
                            }
                        }
                    )
            ) {
                // The top row puts the banner image beside a column of name, tags, actions and the
                // remaining count.
                Row(
                    Modifier.fillMaxWidth()
                ) {
                    // weight(1f) gives the image the width left over after the spacer and the
                    // padded text column. aspectRatio then sets height to width / 1.7741935: a
                    // 124dp-wide image is about 70dp high. FillBounds stretches the picture to
                    // exactly that box.
                    ShImage(
                        imageUrl = FileUrlUtil.joinUrl(item.advertiseImg),
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1.7741935f)
                            .clip(RoundedCornerShape(7.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                    HorizontalSpace(9.dp)
                    Column(modifier = Modifier.padding(end = 10.dp, top = 7.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A null name shows as empty text rather than failing.
                            Text(
                                text = item.name ?: "",
                                color = ZjmsPlatformTheme.colors.text1Color,
                                fontSize = 12.sp
                            )
                            HorizontalSpace(10.dp)
                            // The badge shows only when newOne is exactly true, so null counts as
                            // not new.
                            if (item.newOne == true) {
                                NewSVGAImage(
                                    modifier = Modifier.size(18.dp, 8.dp)
                                )
                            }
                        }
                        VerticalSpace(10.dp)
                        // Null or empty tag lists skip the line entirely. Otherwise at most two
                        // tags are shown: with tags A, B and C the text is "A  |  B" and C is
                        // dropped. With one tag its name is shown, or empty text if that name is
                        // null.
                        item.tags?.takeIf { it.isNotEmpty() }?.let {
                            Text(
                                text =
                                (if (it.size > 1) "${it[0].name}  |  ${it[1].name}"
                                else it[0].name) ?: "",

                                color = ZjmsPlatformTheme.colors.text3Color,
                                fontSize = 10.sp
                            )
                        }
                        VerticalSpace(16.dp)
                        Row(verticalAlignment = Alignment.Top) {
                            // reserved == false is the only state that gets the gradient, the
                            // first label and an enabled click. Both true and null get the hint
                            // colour, the second label and disable = true, so a null flag is
                            // treated as already reserved.
                            Box(
                                modifier = if (item.reserved == false) {
                                    Modifier
                                        .width(70.dp)
                                        .height(24.dp)
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    commonBtnStart,
                                                    commonBtnEnd
                                                )
                                            ),
                                            shape = RoundedCornerShape(12.dp)
                                        )
                                } else {
                                    Modifier
                                        .width(70.dp)
                                        .height(24.dp)
                                        .background(
                                            color = ZjmsPlatformTheme.colors.textHint,
                                            shape = RoundedCornerShape(12.dp)
                                        )
                                }
                                    .shSingleClickable(
                                        logName = "TEST_MAP_HALL_RESERVED_CLICK",
                                        disable = item.reserved != false,
                                        onClick = remember(context, item, vm, index) {
                                            {
                                                // The entry point is resolved from the application
                                                // on each click instead of being injected into the
                                                // composable.
                                                val mapEntry =
                                                    EntryPointAccessors.fromApplication<ModuleComposeEntryPoint>(
                                                        context
                                                    ).mapEntry()
                                                // The callback passes the card's index so the view
                                                // model can find the item to change. The 1 is
                                                // forwarded as given.
                                                mapEntry.testReserve(item.id ?: "") {
                                                    vm.dispatch(
                                                        TestMapHallIntent.ReserveSuccess(
                                                            1,
                                                            index
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // The label follows the same reserved == false test as the
                                // background and the disable flag, so colour, text and
                                // clickability stay in step.
                                Text(
                                    text = if (item.reserved == false) "预约上线" else "已预约",
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                            HorizontalSpace(10.dp)
                            // The button logs the same event and data as the card click and
                            // navigates to the same detail route, with the same empty-string
                            // fallback for a null id.
                            HorizontalButton(
                                text = "立即体验",
                                buttonModifier = Modifier
                                    .width(70.dp)
                                    .height(24.dp),
                                startColor = color46B7B6,
                                endColor = color4482AE,
                                logId = "MAP_ITEM_CLICK",
                                logData = mutableMapOf(
                                    "mapId" to item.id,
                                    "pageType" to MapLogPageType.TEST_MAP.type
                                ),
                                fontSize = 10.sp,
                                textColor = Color.White,
                                cornerRadius = 12.dp,
                                onClick = remember(navHostController, item) {
                                    {
                                        navHostController.navigate(
                                            CreateRouteUtils.mapDetail(item.id ?: "")
                                        )
                                    }
                                }
                            )
                        }
                        // A start padding of 90dp sits past the 70dp reserve box and the 10dp
                        // spacer, so the text starts 10dp inside the button's left edge.
                        // remainTestCount is placed in the string as it is.
                        Text(
                            text = "剩余资格：${item.remainTestCount}",
                            color = color00B4FF,
                            fontSize = 8.sp,
                            modifier = Modifier.padding(start = 90.dp, top = 5.dp)
                        )
                    }
                }
                // The description row spans the full card width under the image row.
                VerticalSpace(10.dp)
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The icon is drawn from a mipmap resource through painterResource at a fixed
                    // 7 by 9dp.
                    ShIcon(
                        imageVector = painterResource(R.mipmap.home_ic_map_desc),
                        modifier = Modifier.size(7.dp, 9.dp)
                    )
                    HorizontalSpace(10.dp)
                    // A long description is cut to a single line ending in an ellipsis. A null
                    // description shows as empty text.
                    Text(
                        text = item.description ?: "",
                        modifier = Modifier.fillMaxWidth(),
                        color = ZjmsPlatformTheme.colors.text1Color,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
