package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.hilt.modules.MapEntry
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.MyGameItem
import com.sh.bridge.ui.component.MyGameItemPageFrom
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.FollowGame
import com.sh.commondata.api.common.bean.MyMapInfo

/**
 * Resolved once when this file's top-level properties are first initialised, then shared by every
 * page and recomposition.
 */
private val gameEntry: MapEntry = moduleComposeEntryModule.mapEntry()


// Pager page of the "my game" tab: page 0 lists the user's maps, page 1 the followed
// games, each with an empty placeholder when there are none.
@Composable
private fun PagerScope.myGamePage(
    list: List<MyMapInfo>,
    list1: List<FollowGame>,
    controller: NavHostController,
    page: Int
) {
    // Any page index other than 0 or 1 renders nothing.
    when (page) {
        0 -> {
            if (list.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // Items are rendered in the order given, with no filtering or truncation here.
                    list.forEach { game ->
                        MyGameItem(
                            navController = controller,
                            pageFrom = MyGameItemPageFrom.MY_GAME,
                            info = game, modifier = Modifier.fillMaxWidth(),
                            isShowGame = true
                        )
                    }
                    VerticalSpace(h = 20.dp)
                    Box(
                        Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        // Static footer, shown only when the list is non-empty. The 10-entry
                        // figure is not checked against the list size.
                        Text(
                            text = "最多显示10条记录", color = ColorAEAEAE, fontSize = 12.sp
                        )
                    }
                    VerticalSpace(h = 16.dp)
                }
            } else Column { Empty(); VerticalSpace(h = 53.dp) }
        }

        1 -> {
            if (list1.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    // Null fields fall back to defaults: mapId and name become empty strings, and
                    // isTestMap becomes false. A null, zero or negative mapScore shows the
                    // no-rating text instead of a number. For example, 4.5 displays "4.5" and 0.0
                    // displays "暂无评分".
                    list1.forEach { game ->
                        gameEntry.GetMapItem(
                            navConttroller = controller,
                            mapId = game.mapId.orEmpty(),
                            avatar = FileUrlUtil.joinUrl(game.advertiseImg),
                            name = game.name.orEmpty(),
                            isTest = game.isTestMap ?: false,
                            tags = game.tags,
                            score = if ((game.mapScore ?: 0.0) > 0) {
                                "${game.mapScore}"
                            } else {
                                "暂无评分"
                            },
                        )
                    }
                    VerticalSpace(h = 20.dp)
                    Box(
                        Modifier.fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "最多显示10条记录",
                            color = ColorAEAEAE,
                            fontSize = 12.sp
                        )
                    }
                    VerticalSpace(h = 16.dp)
                }
            } else Column { Empty(); VerticalSpace(h = 53.dp) }
        }
    }
}
