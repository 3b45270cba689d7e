/*
 * Renders a map's player leaderboard in Jetpack Compose from the state of a MapUserRankViewModel
 * created for the given map id. The page draws a header strip, then a scrolling list, then the
 * viewer's own entry pinned below the list when it is present. In the list, the first three
 * entries of firstThreeRank get medal icons and backgrounds through TopThreeRankItem, and the
 * entries of rankList are drawn by RankItem. RankItem treats index -1 as the marker for the
 * own-entry row, which changes its styling and takes the rank number from the data instead of from
 * the list position.
 */
package com.sh.mdmap.ui.page.h

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.avatarFrameRate
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color1E8386
import com.sh.bridge.ui.theme.color34D2CC
import com.sh.bridge.ui.theme.color6C898D
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapRankUserInfo
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapUserRankViewModel

/**
 * The default ViewModel is built by the assisted factory from mapId, but it is stored under the
 * fixed key "MapUserRankViewModel". Within one ViewModelStoreOwner the factory therefore runs only
 * when nothing is stored under that key yet, and a later call with another mapId gets the instance
 * already stored.
 */
@Composable
fun H_MapUserRankPage(
    navHostController: NavHostController,
    mapId: String,
    vm: MapUserRankViewModel = hiltViewModel<MapUserRankViewModel, MapUserRankViewModel.MapUserRankViewModelFactory>(
        key = "MapUserRankViewModel"
    ) { factory ->
        factory.create(mapId)
    },
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpace(3.dp)
        RankTitle()
        VerticalSpace(1.dp)
        // weight(1f) gives the list whatever height the header and the optional own-rank row
        // leave, so the own row stays visible at the bottom instead of scrolling away with the
        // list.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Only positions 0 to 2 map to a medal row; any further item in firstThreeRank would
            // emit just the 1dp spacer.
            itemsIndexed(vm.viewStates.firstThreeRank) { index, item ->
                when (index) {
                    0 -> TopThreeRankItem(
                        R.mipmap.game_icon_h_map_rank_first,
                        R.mipmap.game_bg_h_map_rank_first,
                        item,
                    )

                    1 -> TopThreeRankItem(
                        R.mipmap.game_icon_h_map_rank_second,
                        R.mipmap.game_bg_h_map_rank_second,
                        item,
                    )

                    2 -> TopThreeRankItem(
                        R.mipmap.game_icon_h_map_rank_third,
                        R.mipmap.game_bg_h_map_rank_third,
                        item,
                    )
                }
                VerticalSpace(1.dp)
            }
            // Positions here start at 0, but RankItem displays index + 4, so rankList is treated
            // as beginning directly after the three medal entries.
            itemsIndexed(vm.viewStates.rankList) { index: Int, item: MapRankUserInfo ->
                RankItem(index, item)
                VerticalSpace(1.dp)
            }
        }

        // Reading selfRank once into a local lets the null check smart-cast it for the RankItem
        // call below.
        val selfRank = vm.viewStates.selfRank
        if (selfRank != null){
            VerticalSpace(3.dp)
            // -1 is the marker RankItem checks to draw this row as the viewer's own entry rather
            // than a list position.
            RankItem(-1, selfRank)
        }
    }
}

@Composable
private fun RankTitle() {
    // The three headings (rank, player nickname, player map level) overlap in one Box and are
    // placed by fixed start and end paddings, not by the row layout. If the spacing inside the
    // rows changes, these paddings must be moved by hand.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(25.dp)
            .background(color6C898D.copy(alpha = 0.5f)),
        contentAlignment = Alignment.TopStart,
    ) {
        Text("" +
                "排名",
            modifier = Modifier
                .padding(start = 26.dp)
                .align(Alignment.CenterStart),
            fontSize = 10.sp,
            color = Color.White
        )
        Text("" +
                "玩家昵称",
            modifier = Modifier
                .padding(start = 146.dp)
                .align(Alignment.CenterStart),
            fontSize = 10.sp,
            color = Color.White
        )
        Text("" +
                "玩家地图等级",
            modifier = Modifier
                .padding(end = 26.dp)
                .align(Alignment.CenterEnd),
            fontSize = 10.sp,
            color = Color.White
        )
    }
}

@Composable
internal fun TopThreeRankItem(
    @DrawableRes rankIcon: Int,
    @DrawableRes rankBg: Int,
    rank: MapRankUserInfo,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(Color.White.copy(alpha = 0.1f)),
        contentAlignment = Alignment.TopStart,
    ) {
        // With the box height fixed at 36dp, fillMaxHeight plus the 205:36 ratio makes the medal
        // background about 205dp wide, anchored at the start and drawn beneath the Row.
        Image(
            painter = painterResource(rankBg),
            contentDescription = "",
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(205.0f / 36.0f)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(21.dp)
            ShIcon(painterResource(rankIcon), Modifier.size(27.dp, 20.dp))
            HorizontalSpace(58.dp)
            // An absent or empty avatar path shows the bundled default head, centred in a clipped
            // box sized from 26 by avatarFrameRate. Otherwise the path goes through
            // FileUrlUtil.joinUrl to AvatarBox together with the user's border.
            if (rank.userAvatar.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .size(26.avatarFrameRate().dp)
                        .clipToBounds(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.game_icon_map_user_rank_user_head_default),
                        contentDescription = "",
                        modifier = Modifier.size(26.dp)
                    )
                }
            } else {
                AvatarBox(26, rank.coverImageBorder, FileUrlUtil.joinUrl(rank.userAvatar))
            }
            HorizontalSpace(10.dp)
            // A null or empty name shows a vacant-seat placeholder text. The elvis branch is never
            // reached because the check already excludes null.
            Text(
                text = if (!rank.userName.isNullOrEmpty()) rank.userName ?: "" else "虚位以待",
                color = Color.White,
                fontSize = 10.sp,
            )
            FullScreenHorizontalSpace()
            // When mapGrade is null, the 60dp level column is left out entirely, so only the
            // trailing 28dp spacer remains at the end of the row.
            if (rank.mapGrade != null) {
                Text(
                    text = "Lv.${rank.mapGrade}",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier.width(60.dp),
                    textAlign = TextAlign.Center,
                )
            }
            HorizontalSpace(28.dp)
        }
    }
}

@Composable
internal fun RankItem(
    index: Int,
    rank: MapRankUserInfo,
) {
    // The own-entry row (index -1) gets a translucent teal tint; list rows share the faint white
    // background used by the medal rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(
                if (index == -1) color34D2CC.copy(alpha = 0.3f) else Color.White.copy(
                    alpha = 0.1f
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Two 3dp bars frame the own-entry row, one at the start edge (the Box's default TopStart)
        // and one aligned to TopEnd.
        if (index == -1) {
            VerticalDivider(
                modifier = Modifier.fillMaxHeight(),
                thickness = 3.dp,
                color = color1E8386,
            )
            VerticalDivider(
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.TopEnd),
                thickness = 3.dp,
                color = color1E8386,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpace(21.dp)

            // A viewer without a rank sees the unranked label instead of a number. Because this
            // branch is checked before ranks.toString(), the own row never prints the text "null".
            if (index == -1 && rank.ranks == null) {
                Text(
                    text = "未上榜",
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier.width(30.dp),
                    textAlign = TextAlign.Center,
                )
            } else {

                // Example: an own row with ranks = 57 shows "57"; a list row at index 0 shows "4",
                // and one at index 6 shows "10".
                val ranks = if (index == -1) {
                    rank.ranks.toString()
                } else (index + 4).toString()

                // The fixed 30dp width keeps the avatar column at the same offset in every
                // ordinary row, regardless of how many digits the rank has.
                Text(
                    text = ranks,
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier.width(30.dp),
                    textAlign = TextAlign.Center,
                )
            }
            HorizontalSpace(58.dp)
            // The avatar fallback matches TopThreeRankItem: the default head in a clipped box for
            // an empty path, otherwise AvatarBox with the joined URL.
            if (rank.userAvatar.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .size(26.avatarFrameRate().dp)
                        .clipToBounds(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.mipmap.game_icon_map_user_rank_user_head_default),
                        contentDescription = "",
                        modifier = Modifier.size(26.dp)
                    )
                }
            } else {
                AvatarBox(26, rank.coverImageBorder, FileUrlUtil.joinUrl(rank.userAvatar))
            }
            HorizontalSpace(10.dp)
            Text(
                text = if (!rank.userName.isNullOrEmpty()) rank.userName ?: "" else "虚位以待",
                color = Color.White,
                fontSize = 10.sp,
            )
            FullScreenHorizontalSpace()
            if (rank.mapGrade != null) {
                Text(
                    text = "Lv.${rank.mapGrade}",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier.width(60.dp),
                    textAlign = TextAlign.Center,
                )
            }
            HorizontalSpace(28.dp)
        }
    }
}
