package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.tablayout.TabBar
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1E2223
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.MyMapInfo
import com.sh.mdmine.R
import kotlinx.coroutines.launch

// Tab titles of the "my games" section: played, followed
private val MyGameTab = listOf("玩过", "关注")

/**
 * Card with played and followed tabs, an "all" link, and a pager holding one page per tab.
 */
@Composable
private fun MyGame(
    controller: NavHostController,
    followGames: List<FollowGame>,
    playedGames: List<MyMapInfo>,
    onAllClick: (Int) -> Unit
) {
    // Page count comes from the tab list, so tabs and pages stay one-to-one: page 0 is played,
    // page 1 is followed.
    val state = rememberPagerState(pageCount = { MyGameTab.size })
    val scope = rememberCoroutineScope()
    // Clip comes before background so the fill takes the rounded top corners; the bottom corners
    // stay square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 13.dp,
                    topEnd = 13.dp
                )
            )
            .background(color1E2223),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Row(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 9.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // TabBar shares the pager's state, so swiping the pager also moves the selected tab.
            TabBar(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .weight(1f),
                tabList = MyGameTab,
                { it },
                pagerState = state,
                leadPadding = 14.dp,
                selectTextFontSize = 16.sp,
                selectTextFontWeight = FontWeight.SemiBold,
                selectContentColor = Color.White,
                unselectContentColor = ZjmsPlatformTheme.colors.tabUnSelectTextColor,
                tabItemPadding = 4.dp,
                onClickScrollToPage = {
                    scope.launch {
                        // scrollToPage is a suspend call, so it runs in the composition's scope.
                        // It jumps straight to the page without animating.
                        state.scrollToPage(it)
                    }
                },
                selectTabText = {
                }
            )
            FullScreenHorizontalSpace()
            IconText(
                iconId = R.mipmap.mine_icon_main_my_game_all_arrow,
                text = "全部",
                textFontSize = 14.sp,
                textFontWeight = FontWeight.Medium,
                iconSize = DpSize(13.dp, 13.dp),
                textColor = colorAEAEAE,
                direction = Direction.RIGHT,
                space = 10.dp,
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 17.dp,
                        bottom = 0.dp
                    )
                    .align(Alignment.CenterVertically)
                    .shSingleClickable("MINE_PAGE_MY_GAME_MORE_CLICK") {
                        // Passes the visible page index, so the handler gets 0 for played and 1
                        // for followed and can open the matching full list.
                        onAllClick.invoke(state.currentPage)
                    }
            )

        }
        HorizontalDivider(thickness = 1.dp, color = color303030)
        VerticalSpace(8.dp)
        // Both lists are always passed in, and myGamePage picks by index, so page order must match
        // the MyGameTab order.
        HorizontalPager(
            state = state,
            verticalAlignment = Alignment.Top
        ) { index ->
            myGamePage(playedGames, followGames, controller, this, index)
        }


    }
}
