/*
 * Renders a map's user leaderboard in Compose: a three-place podium, a scrolling list of the
 * remaining places, and an optional pinned row for the viewer's own rank. MapUserRankPage reads
 * everything from MapUserRankViewModel.viewStates: firstThreeRank feeds TopThreeItem (which draws
 * its avatar through TopThreeHead), rankList feeds RankItem, and selfRank feeds one more RankItem
 * marked with index -1. RankItem and TopThreeHead share the same fallback: a joined avatar URL
 * when one is present, otherwise a local default head image.
 */
package com.sh.mdmap.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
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
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.MapRankUserInfo
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.MapUserRankViewModel

/**
 * The view model is built by its assisted Hilt factory with mapId, under a fixed key, so the
 * factory lambda runs only when the owning store has no view model under that key yet.
 */
@Composable
fun MapUserRankPage(
    navHostController: NavHostController,
    mapId: String,
    vm: MapUserRankViewModel = hiltViewModel<MapUserRankViewModel, MapUserRankViewModel.MapUserRankViewModelFactory>(
        key = "MapUserRankViewModel"
    ) {
        it.create(mapId)
    }
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Nothing but the empty Box is drawn unless at least three podium entries exist, because
        // indices 0 to 2 are read unconditionally below.
        if (vm.viewStates.firstThreeRank.size > 2) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Podium order is second, first, third; first place sits higher (9dp top padding
                // instead of 66dp) and gets a 65 head instead of the default 56.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 43.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    //第二名
                    TopThreeItem(
                        modifier = Modifier
                            .padding(top = 66.dp)
                            .weight(1f),
                        rank = 2,
                        userAvatar = vm.viewStates.firstThreeRank[1].userAvatar,
                        coverImageBorder = vm.viewStates.firstThreeRank[1].coverImageBorder,
                        defaultHead = R.mipmap.game_icon_map_user_rank_user_head_default,
                        userName = vm.viewStates.firstThreeRank[1].userName,
                        mapGrade = vm.viewStates.firstThreeRank[1].mapGrade,
                    )
                    //第一名
                    TopThreeItem(
                        modifier = Modifier
                            .padding(top = 9.dp)
                            .weight(1f),
                        rank = 1,
                        headSize = 65,
                        userAvatar = vm.viewStates.firstThreeRank[0].userAvatar,
                        coverImageBorder = vm.viewStates.firstThreeRank[0].coverImageBorder,
                        defaultHead = R.mipmap.game_icon_map_user_rank_user_head_default,
                        userName = vm.viewStates.firstThreeRank[0].userName,
                        mapGrade = vm.viewStates.firstThreeRank[0].mapGrade,
                    )
                    //第三名
                    TopThreeItem(
                        modifier = Modifier
                            .padding(top = 66.dp)
                            .weight(1f),
                        rank = 3,
                        userAvatar = vm.viewStates.firstThreeRank[2].userAvatar,
                        coverImageBorder = vm.viewStates.firstThreeRank[2].coverImageBorder,
                        defaultHead = R.mipmap.game_icon_map_user_rank_user_head_default,
                        userName = vm.viewStates.firstThreeRank[2].userName,
                        mapGrade = vm.viewStates.firstThreeRank[2].mapGrade,
                    )
                }
                VerticalSpace(21.dp)
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    color = Color.White.copy(alpha = 0.1f)
                )
                // Takes weight(1f) so the list fills the space between the divider and the pinned
                // self row, leaving that row at the bottom.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    // The position shown for each row is computed from its list index inside
                    // RankItem, so rankList is read as starting right after the podium.
                    itemsIndexed(vm.viewStates.rankList) { index, rank ->
                        RankItem(index, rank)
                    }
                }
                // The self row appears only when selfRank is non-null; index -1 tells RankItem to
                // use the entry's own ranks field instead of a list position.
                vm.viewStates.selfRank?.let { selfRank ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(68.dp)
                            .background(ZjmsPlatformTheme.colors.cardBackground2),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RankItem(-1, selfRank)
                    }
                }
            }
        }
    }
}

/**
 * Draws one podium column: head, medal icon, name and level, centred horizontally; rank picks the
 * medal icon and its width.
 */
@Composable
private fun TopThreeItem(
    modifier: Modifier = Modifier,
    rank: Int = 1,
    headSize: Int = 56,
    userAvatar: String?,
    coverImageBorder: String?,
    defaultHead: Int,
    userName: String?,
    mapGrade: Int?
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopThreeHead(headSize, userAvatar, coverImageBorder, defaultHead)
        VerticalSpace(4.dp)
        ShIcon(
            painterResource(
                when (rank) {
                    // Ranks other than 1, 2 or 3 fall through to the third-place icon.
                    1 -> com.sh.bridge.R.mipmap.main_ic_rank_first
                    2 -> com.sh.bridge.R.mipmap.main_ic_rank_second
                    3 -> com.sh.bridge.R.mipmap.main_ic_rank_third
                    else -> com.sh.bridge.R.mipmap.main_ic_rank_third
                }
            ),
            modifier = Modifier
                .height(19.dp)
                .width(if (rank == 1) 22.dp else 25.dp)
        )
        VerticalSpace(6.dp)
        // A null or empty name is replaced by a fixed placeholder string, truncated to one line
        // with an ellipsis.
        Text(
            text = if (userName.isNullOrEmpty()) "虚位以待" else userName,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        VerticalSpace(7.dp)
        // The level line is omitted entirely when mapGrade is null, so podium columns can differ
        // in height.
        if (mapGrade != null) {
            Text(
                text = "LV.${mapGrade}",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorAEAEAE,
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Draws one 44dp leaderboard row: position, avatar, name and level; index is the row's list
 * position, or -1 for the viewer's own entry.
 */
@Composable
internal fun RankItem(index: Int, rank: MapRankUserInfo) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(20.dp)
        // For the self row a null ranks value shows a fixed not-ranked label instead of a number.
        if (index == -1 && rank.ranks == null) {
            Text(
                text = "未上榜",
                modifier = Modifier.width(58.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
            )
        } else {
            // List rows show index + 4 (index 0 displays "4"), while the self row prints ranks
            // directly; both texts sit in the same 58dp centred column so digits line up.
            Text(
                text = (if (index == -1) rank.ranks.toString() else (index + 4).toString()),
                modifier = Modifier.width(58.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                fontSize = 16.sp,
            )
        }
        // A non-empty avatar is drawn by AvatarBox at size 26 with the user's border and the
        // avatar joined through FileUrlUtil.
        if (!rank.userAvatar.isNullOrEmpty()) {
            //头像
            AvatarBox(
                26, rank.coverImageBorder, FileUrlUtil.joinUrl(
                    rank.userAvatar
                )
            )
        } else {
            // Without an avatar the default head is centred and clipped in a box sized by
            // 26.avatarFrameRate(), while the image itself stays at 26dp.
            Box(
                modifier = Modifier
                    .size(26.avatarFrameRate().dp)
                    .clipToBounds(),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter =
                    painterResource(id = R.mipmap.game_icon_map_user_rank_user_head_default),
                    contentDescription = "",
                    modifier = Modifier.size(26.dp)
                )
            }
        }

        HorizontalSpace(7.dp)
        // The elvis fallback only satisfies the nullable type; the placeholder check above has
        // already handled null.
        Text(
            text = if (rank.userName.isNullOrEmpty()) "虚位以待" else rank.userName ?: "",
            color = Color.White, fontSize = 14.sp
        )
        FullScreenHorizontalSpace()
        // The level text is skipped when mapGrade is null.
        if (rank.mapGrade != null) {
            Text(text = "Lv.${rank.mapGrade}", color = Color.White, fontSize = 14.sp)
        }
        HorizontalSpace(27.dp)
    }
}


/**
 * Draws a podium head after 3dp of top space, using the same avatar-or-default rule as RankItem
 * but with a caller-supplied size and default image.
 */
@Composable
fun TopThreeHead(
    headSize: Int = 56,
    userAvatar: String?, coverImageBorder: String?, defaultHead: Int
) {
    VerticalSpace(3.dp)
    if (!userAvatar.isNullOrEmpty()) {
        //头像
        AvatarBox(
            headSize, coverImageBorder, FileUrlUtil.joinUrl(
                userAvatar
            )
        )
    } else {
        // The box is sized by headSize.avatarFrameRate() and the image by headSize, so the
        // fallback uses the same headSize input as the AvatarBox branch.
        Box(
            modifier = Modifier
                .size(headSize.avatarFrameRate().dp)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter =
                painterResource(id = defaultHead),
                contentDescription = "",
                modifier = Modifier.size(headSize.dp)
            )
        }
    }
}
