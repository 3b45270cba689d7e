package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.consts.MapLogPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.manager.MapBrowseLogManager
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorFF9130
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.LogParam
import com.sh.commondata.api.common.bean.UploadLog
import com.sh.commondata.api.map.bean.GameTagGroup
import com.sh.commondata.api.map.bean.GameTagGroupMapInfo
import com.sh.commondata.api.map.bean.HotReview
import com.sh.mdmap.R

/**
 * Records the time a hot review item was positioned and saves a browse log entry for its map.
 */
private fun logHotReviewBrowse(logTimeMap: MutableMap<Int, Long>, index: Int, review: HotReview, isVisible: Boolean) {
    // The timestamp is stored under the item's index and then read back as the log's value. Each
    // new positioning of the same index overwrites the earlier time.
    logTimeMap[index] = System.currentTimeMillis()
    // A missing mapId is logged as an empty string rather than skipping the entry.
    val log = UploadLog(
        "MAP_BROWSE_RECORD", logTimeMap[index].toString(),
        LogParam(review.mapId ?: "", MapLogPageType.SELECT_MAP.type)
    )
    // Each call serialises a fresh UploadLog to JSON and saves it through MapBrowseLogManager.
    MapBrowseLogManager.saveDataToFile(Gson().toJson(log))
}

private fun onHotReviewClick(onClick: (String) -> Unit, review: HotReview) {
    // A null mapId is passed on as an empty string, so onClick always receives a non-null value.
    onClick(review.mapId ?: "")
}

/**
 * Card for a game tag group: a header row with the tag name and a clickable "all" link,
 * followed by a horizontally scrolling list of the group's maps.
 */
@Composable
private fun GameTagGroupCard(
    group: GameTagGroup,
    onAllClick: (GameTagGroup) -> Unit,
    onItemClick: (GameTagGroupMapInfo) -> Unit
) {
    val view = LocalView.current
    // remember keeps this map across recompositions. Entries are keyed by item index within this
    // group, not by mapId.
    val itemLogTimeMap = remember { mutableMapOf<Int, Long>() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .padding(vertical = 11.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            Text(text = group.tagName ?: "", color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp, fontWeight = FontWeight.Bold)
            FullScreenHorizontalSpace()
            Row(modifier = Modifier.shSingleClickable { onAllClick(group) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The text reads "全部", then the group count in orange, then "款". Only the count
                // gets the highlight colour.
                Text(text = buildAnnotatedString {
                    append("全部")
                    withStyle(style = SpanStyle(color = colorFF9130)) {
                        append("${group.count}")
                    }
                    append("款")
                }, color = colorAEAEAE, fontSize = 12.sp)
                HorizontalSpace(12.dp)
                ShIcon(painter = painterResource(id = R.mipmap.game_icon_all_game_arrow), modifier = Modifier.size(13.dp))
            }
        }
        VerticalSpace(11.dp)
        // spacedBy adds 10dp only between items, not before the first or after the last.
        Row(modifier = Modifier.horizontalScroll((rememberScrollState())),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top) {
            // A null list counts as empty. lastIndex is then -1, so no item matches it.
            val size = group.mapInfoList?.size ?: 0
            val lastIndex = size - 1
            // The first item gets a 17dp start inset and the last a 17dp end inset, so the
            // scrolled row lines up with the header's 17dp padding. With one map, index 0 is also
            // lastIndex and gets both insets.
            group.mapInfoList?.forEachIndexed { index, info ->
                Column(modifier = Modifier
                    .padding(start = if (index == 0) 17.dp else 0.dp, end = if (index == lastIndex) 17.dp else 0.dp)
                    .width(60.dp)
                    .onShGloballyPositioned(view = view) { isVisible -> gameTagGroupCardLambda1(itemLogTimeMap, index, info, isVisible) }
                    .shSingleClickable(logId = "MAP_ITEM_CLICK", params = mutableMapOf("mapId" to info.mapId, "pageType" to MapItemPageType.SELECT_MAP_CATEGORY)) { onItemClick(info) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    ShImage(
                        FileUrlUtil.joinUrl(info.coverUrl), modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(13.dp))
                    )
                    VerticalSpace(8.dp)
                    Text(text = info.name ?: "", color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
            }
            HorizontalSpace(17.dp)
        }
    }
}
