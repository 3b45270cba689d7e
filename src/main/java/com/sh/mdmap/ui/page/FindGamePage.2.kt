package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.HotRecommendGame

// Hot recommendation card: a title, a horizontally scrollable grid of game tiles,
// and the view-tracking and click handling for each tile.
@Composable
private fun HotRecommendCard(list: List<List<HotRecommendGame>>, onClick: (HotRecommendGame) -> Unit) {
    val view = LocalView.current
    // Time each tile was first seen, keyed by its index within its row
    val map = remember {
        mutableMapOf<Int, Long>()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
    ) {
        Text(
            text = "热门推荐",
            modifier = Modifier.padding(start = 17.dp, top = 11.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        VerticalSpace(8.dp)
        // Horizontal scroll is on the column, so all rows scroll together as one block rather than
        // each row on its own.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            for (i in list.indices) {
                Row(horizontalArrangement = Arrangement.spacedBy(21.dp)) {
                    for (j in list[i].indices) {
                        // Rebuilt when the tile's game or index changes, so the callback never
                        // logs a game that no longer sits at this slot.
                        val onPositioned = remember(map, j, list[i][j]) {
                            { visible: Boolean ->
                                if (visible && !map.contains(j)) {
                                    // Logs at most once per index while this card stays in
                                    // composition. Rows share keys, so tile 0 of the second row is
                                    // skipped if tile 0 of the first row was already seen. The
                                    // stored time is also sent as the log's value.
                                    map[j] = System.currentTimeMillis()
                                    val uploadLog = UploadLog(
                                        "MAP_BROWSE_RECORD",
                                        map[j].toString(),
                                        LogParam(list[i][j].mapId ?: "", MapLogPageType.SELECT_MAP.type)
                                    )
                                    // A fresh Gson serialises each log entry before it is saved to
                                    // file.
                                    MapBrowseLogManager.saveDataToFile(Gson().toJson(uploadLog))
                                }
                            }
                        }
                        // Keyed on the item, so a recomposed tile passes its current game to
                        // onClick.
                        val onItemClick = remember(onClick, list[i][j]) {
                            { onClick(list[i][j]) }
                        }
                        // The first and last tiles get a 17dp outer inset so each row lines up
                        // with the title's 17dp start padding. A row with a single tile gets both.
                        Column(
                            modifier = Modifier
                                .padding(
                                    start = if (j == 0) 17.dp else 0.dp,
                                    end = if (j == list[i].size - 1) 17.dp else 0.dp,
                                )
                                .width(150.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .background(Color.White.copy(alpha = 0.05f))
                                .clipToBounds()
                                .onShGloballyPositioned(view, onPositioned)
                                .shSingleClickable(
                                    "MAP_ITEM_CLICK",
                                    mutableMapOf(Pair("mapId", list[i][j].mapId),Pair("pageType",MapItemPageType.SELECT_MAP_HOT))
                                ) {
                                    onItemClick.invoke()
                                }
                        ) {
                            //封面
                            ShImage(
                                modifier = Modifier
                                    .width(150.dp)
                                    .height(85.dp)
                                    .clip(RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp)),
                                url = FileUrlUtil.joinUrl(list[i][j].coverUrl)
                            )
                            // Fixed 33dp height keeps every tile the same size whatever the name
                            // length.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 7.dp)
                                    .fillMaxWidth()
                                    .height(33.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // A missing name shows as blank text. Long names stay on one line
                                // and end in an ellipsis.
                                Text(
                                    text = list[i][j].name ?: "",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = ZjmsPlatformTheme.colors.textPrimary,
                                    fontSize = 14.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        }
        VerticalSpace(12.dp)
    }
}
