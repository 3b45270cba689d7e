/*
 * Builds parts of the find-game page in Compose: a snapping carousel of hot recommended games with
 * a page indicator, tag group cards that list maps with a Go Play button, and a preview.
 * HotRecommendCard lays out a list of pages, each a column of MapItem rows, and one list state
 * drives both the LazyRow and the SnapPagerIndicator. GameTagGroupCard shows two maps unless the
 * group is expanded. It forwards Go Play clicks only for maps whose type list contains NORMAL, and
 * each such click first stores a timestamp in the card's remembered map and writes a browse log
 * entry before the play callback runs.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.GameTagGroup
import com.sh.commondata.api.map.bean.GameTagGroupMapInfo
import com.sh.commondata.api.map.bean.HotRecommendGame
import com.sh.commondata.api.map.bean.MapType
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.FindGameViewModel

/**
 * Each element of the outer list is one page of the carousel, and the inner list holds the games
 * stacked in that page.
 */
@Composable
private fun HotRecommendCard(
    hotRecommendGame: List<List<HotRecommendGame>>,
    onOpenGameHistoryPagerClick: (game: HotRecommendGame) -> Unit
) {
    // The carousel and the indicator share this state, starting at page 0, so the indicator
    // follows the user's swipes.
    val snapPagerState = rememberSnapPagerState(0)
    val snapPagerFlingBehavior = rememberSnapPagerFlingBehavior(
        lazyListState = snapPagerState,
    )
    Column {
        Text(
            text = "热门推荐游戏", fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
            fontSize = 16.sp,
            color = androidx.compose.ui.graphics.Color.White,
            modifier = Modifier.padding(horizontal = 12.dp)
        )
        Spacer(modifier = Modifier.height(6.dp))
        LazyRow(
            state = snapPagerState,
            flingBehavior = snapPagerFlingBehavior,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        ) {
            // Each outer element becomes one LazyRow item. For example, 3 inner lists of 2 games
            // each give 3 columns of 2 MapItems, and the indicator is told pageCount 3.
            items(hotRecommendGame) { item ->
                Column {
                    item.forEach {
                        MapItem(title = it.title) {
                            onOpenGameHistoryPagerClick(it)
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
                // This spacer sits after every column, the last one included, so the row also ends
                // with an 8dp gap.
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The page count comes from the outer list size, so an empty list gives an indicator with
        // 0 pages.
        SnapPagerIndicator(
            lazyListState = snapPagerState,
            pageCount = hotRecommendGame.size,
            indicatorWidth = 20.dp,
            indicatorHeight = 4.dp,
        )
    }
}

@Composable
private fun MapItem(title: String, onItemClick: () -> Unit) {
    // A 999dp corner radius on a 22dp-high row rounds both ends fully into a pill. Because
    // clickable comes after padding, the 10dp strip at each end is not part of the click area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        androidx.compose.ui.graphics.Color(0xFF210C2C),
                        androidx.compose.ui.graphics.Color(0xFF60304C)
                    )
                ),
                shape = RoundedCornerShape(size = 999.dp)
            )
            .padding(horizontal = 10.dp)
            .clickable {
                onItemClick()
            }
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_users_2_line),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = title,
            color = androidx.compose.ui.graphics.Color(0xFF00E9E5),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_ecb241_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
    }
}


/**
 * Shows text in the primary color with a trailing arrow. Only when isClick is true are the text
 * clickable and the arrow shown.
 */
@Composable
private fun ColorPrimaryText(text: String, isClick: Boolean = false, fontSize: TextUnit = 12.sp, onClicked: (() -> Unit)) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            color = ColorPrimary,
            fontSize = fontSize,
            fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
            modifier = if (isClick) {
                Modifier.clickBorder {
                    onClicked()
                }
            } else {
                // In the non-clickable branch the handler body is empty, so onClicked is never
                // invoked.
                Modifier.noRippleClick { }
            }
        )
        if (isClick) {
            // The arrow drawable is rotated 270 degrees.
            Image(
                painter = painterResource(id = R.drawable.ic_ecb241_arrow_right),
                contentDescription = null,
                modifier = Modifier.rotate(270f).size(12.dp)
            )

        }
    }
}

@Composable
private fun GameTagGroupCard(
    group: GameTagGroup,
    onExpandCardCallback: (tagId: GameTagGroup) -> Unit,
    onGoPlayCallback: (info: GameTagGroupMapInfo) -> Unit
) {
    // Holds, per position in the shown list, the latest Go Play click time in milliseconds. It is
    // remembered across recompositions of this card and is lost when the card leaves composition.
    val recordMap = remember { mutableMapOf<Int, Long>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        ColorGameTagNormalGradientFrom,
                        ColorGameTagNormalGradientTo
                    )
                ),
                shape = RoundedCornerShape(size = 12.dp)
            ),
    ) {
        Vector(modifier = Modifier.fillMaxWidth())
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 12.dp)
        ) {
            Text(
                text = group.tagGroupName,
                color = ColorPrimary,
                fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.weight(1f))

            // The more-games link is clickable only with more than two maps, which matches the
            // take(2) below. With 3 maps it is clickable, and with 2 it is plain text. The
            // callback receives the whole group, and this card only reads group.expand; it never
            // changes it.
            ColorPrimaryText(text = "更多游戏", fontSize = 12.sp, onClicked = {
                onExpandCardCallback(group)
            }, isClick = group.mapInfos.size>2)
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
        ) {
            // With 5 maps, a collapsed group shows the first 2 and an expanded group shows all 5.
            val gameTypeList = if (group.expand) group.mapInfos else group.mapInfos.take(2)
            // The index is the position in the displayed list, so collapsed and expanded views use
            // the same key for the same map.
            gameTypeList.forEachIndexed { index, mapInfo ->
                GameTagGroupItem(mapInfo){gameTagGroupMapInfo, typeList ->
                    if (typeList?.contains(GameType.NORMAL) ==true) {
                        // This runs only when the type list is non-null and contains NORMAL. A
                        // null list, or a list with only LOCK or FULL, ignores the click.
                        recordMapBrowse(recordMap, index, gameTagGroupMapInfo, group.expand)
                        onGoPlayCallback(gameTagGroupMapInfo)
                    }
                }
            }
        }
    }
}

/**
 * The 66dp start padding of the text column leaves room for the 48dp image that is aligned to the
 * start of the same Box.
 */
@Composable
private fun GameTagGroupItem(
    item: GameTagGroupMapInfo,
    onClicked:(item: GameTagGroupMapInfo, types:List<GameType>?) -> Unit
) {
    Box(
        Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = ColorFindGameItemBorder,
                shape = RoundedCornerShape(size = 12.dp)
            )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 66.dp)
        ) {

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = item.title,
                    color = androidx.compose.ui.graphics.Color.White,
                    fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f)
                )

                Row(
                    modifier = Modifier
                        .padding(end = 8.dp)
                ) {
                    // A null type list draws no icons.
                    item.getGameTypeList()?.forEach { gameType->
                        val id = when (gameType) {
                            GameType.LOCK -> R.drawable.ic_lock_fill
                            GameType.FULL -> R.drawable.ic_blue_full_fill
                            GameType.NORMAL -> R.drawable.ic_arrow_right_s_fill
                        }
                        Icon(
                            painter = painterResource(id = id),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )
                        // A 4dp gap goes after every icon except the last. Because indexOf finds
                        // the first match, a repeated type such as the second NORMAL in [NORMAL,
                        // LOCK, NORMAL] has index 0, not 2, and also gets a gap.
                        item.getGameTypeList()?.let {
                            if (it.lastIndex != it.indexOf(gameType)) {
                                Spacer(modifier = Modifier.width(4.dp))
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(4.dp))
            // A null description is shown as "--".
            Text(
                text = item.desc?:"--",
                color = ColorFindGameItemDesc,
                fontFamily = FontFamily(Font(R.font.lilitafone_regular)),
                fontSize = 12.sp,
                modifier = Modifier.padding(bottom = 12.dp)
            )
        }
        // The end padding is applied after size, so the image fits a 30dp by 48dp area and the
        // circle clip applies to that area.
        Image(
            painter = painterResource(id = R.drawable.ic_game_tag_group),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.CenterStart)
                .padding(end = 18.dp)
                .clip(CircleShape)
        )

        // The 24dp top padding pushes the Go Play button below the title row and aligns it to the
        // end.
        Box(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            Text(
                text = "Go Play",
                modifier = Modifier
                    .clickBorder {
                        onClicked(item, item.getGameTypeList())
                    }
                    .padding(horizontal = 12.dp)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                ColorGameTagGoPlayBgFrom,
                                ColorGameTagGoPlayBgTo
                            )
                        ),
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            bottomEnd = 8.dp
                        )
                    )
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                color = Color.White,
                fontSize = 12.sp,
                fontFamily = FontFamily(Font(R.font.lilitafone_regular))
            )
        }
    }
}

// Stores the browse time for this index and writes a map browse log entry.
private fun recordMapBrowse(
    recordMap: MutableMap<Int, Long>,
    index: Int,
    item: GameTagGroupMapInfo,
    isExpand: Boolean
) {
    // The timestamp is stored first and then read back below, so the logged value is exactly the
    // one kept in recordMap.
    recordMap[index] = System.currentTimeMillis()
    // The log carries a fixed event name, the click time as a decimal string, and a LogParam with
    // the map id (or an empty string when it is null) and the select-map page type.
    val uploadLog =
        UploadLog(
            "MAP_BROWSE_RECORD",
            recordMap[index].toString(),
            LogParam(mapId = item.mapId ?: "", pageType = MapLogPageType.SELECT_MAP.type)
        )
    // The entry is serialized to JSON with Gson and handed to MapBrowseLogManager to save to a
    // file.
    MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))

}

/**
 * The preview builds its own nav controller and view model, passes true, and supplies a callback
 * that ignores the map type, map id and expand flag.
 */
@Preview
@Composable
private fun previewFindGamePage() {
    val navController = rememberNavController()
    val viewModel = viewModel<FindGameViewModel>()
    FindGamePage(navController, true, viewModel){
        mapType:MapType, mapId:String, isExpand:Boolean-> }
}
