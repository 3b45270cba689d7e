package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.map.bean.EveryoneIsPlaying
import com.sh.mdmap.R

// "Everyone is playing" card: a title row with an all-games link above a horizontal pager of item pages.
@Composable
private fun EveryOnePlayingCard(
    maps: List<List<EveryoneIsPlaying>>,
    onAllClick: () -> Unit,
    onItemClick: (EveryoneIsPlaying) -> Unit
) {
    // Read once here and handed to every pager page.
    val view = LocalView.current
    // remember keeps this one mutable map across recompositions, and every page receives the same
    // instance.
    val map = remember { mutableMapOf<Any, Any>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "大家都在玩",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            FullScreenHorizontalSpace()
            // 看全部按钮
            IconText(
                R.mipmap.game_icon_all_game_arrow,
                "全部",
                null,
                14.sp,
                ZjmsPlatformTheme.colors.text5Color,
                null,
                DpSize(13.dp, 13.dp),
                direction = Direction.RIGHT,
                paddingBetweenText = 10.dp,
                onClick = {
                    onAllClick()
                }
            )
        }
        VerticalSpace(11.dp)
        // Each inner list of maps is one page, so the page count is maps.size and an empty maps
        // shows only the title row. The count lambda reads maps on each call, so the count follows
        // the latest list. The 85dp end padding narrows each page so the next page shows beside
        // the current one.
        HorizontalPager(
            state = rememberPagerState { maps.size },
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(end = 85.dp)
        ) { page ->
            EveryOnePlayingCardPage(maps, view, map, onItemClick, this, page)
        }
    }
}
