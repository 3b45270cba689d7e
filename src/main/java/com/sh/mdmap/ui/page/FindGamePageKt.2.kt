/*
 * Shows a hot-review card: a header row with a title and a "change batch" action, then a
 * horizontal pager with one page per review. Each page is drawn by hotReviewCardPage, which
 * receives the host view, the pager scope, the page index and a remembered index-to-time map.
 * recordEveryOneBrowse fills such a map and appends a JSON browse record through
 * MapBrowseLogManager.
 */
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.sh.bridge.R
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.EveryoneIsPlaying
import com.sh.commondata.api.map.bean.HotReview
import kotlinx.coroutines.launch

// Stores the browse time for the given index and writes a map browse record to the log file.
private fun recordEveryOneBrowse(
    map: MutableMap<Int, Long>,
    index: Int,
    mapData: EveryoneIsPlaying,
    isDuplicate: Boolean
) {
    // The log's second field is read back from this entry, so it carries the time just stored. A
    // repeat call for the same index replaces the earlier time.
    map[index] = System.currentTimeMillis()
    // A null mapId is logged as an empty string. The page type is always SELECT_MAP.
    MapBrowseLogManager.saveDataToFile(
        Gson().toJson(
            UploadLog(
                "MAP_BROWSE_RECORD",
                map[index].toString(),
                LogParam(
                    mapData.mapId ?: "",
                    MapLogPageType.SELECT_MAP.type,
                )
            )
        )
    )
}

@Composable
private fun HotReviewCard(
    list: List<HotReview>,
    onChangeReviews: () -> Unit,
    onMapClick: (String) -> Unit,
    onCommentClick: (HotReview) -> Unit,
) {
    val view = LocalView.current
    // remember keeps this map across recompositions. It is keyed by page index and shared with
    // every page.
    val logIds = remember {
        mutableMapOf<Int, Long>()
    }
    // pageCount is a lambda, so the pager reads list.size again whenever the list changes.
    val pagerState = rememberPagerState(pageCount = { list.size })
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ZjmsPlatformTheme.colors.largeCardBackground
            )
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "地图热评",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // Fills the spare width, which pushes the action to the right edge.
            FullScreenHorizontalSpace()

            IconText(
                imageRes = R.mipmap.icon_change_batch,
                text = "换一批",
                textColor = ZjmsPlatformTheme.colors.text5Color,
                iconSize = DpSize(13.dp, 13.dp),
                fontSize = 14.sp,
                spacer = 5.dp,
                direction = Direction.LEFT,
            ) {
                // scrollToPage suspends, so it runs in a coroutine. onChangeReviews then runs
                // right away without waiting for the scroll to finish.
                scope.launch {
                    pagerState.scrollToPage(0)
                }
                onChangeReviews()
            }
        }
        VerticalSpace(11.dp)
        // The 85.dp end padding narrows each page, so part of the next review shows at the right.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(end = 85.dp),
            modifier = Modifier
                .fillMaxWidth()
        ) { page ->
            hotReviewCardPage(list, view, logIds, onMapClick, onCommentClick, this, page)
        }
    }
}
