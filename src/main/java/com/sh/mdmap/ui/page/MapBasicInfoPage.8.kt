package com.sh.mdmap.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.game.bean.MapCommentBean
import com.sh.mdmap.R
import com.sh.mwgame.ui.component.ModuleTitle

// Comment block: a titled row with a help icon that opens the score explanation,
// followed by the map comment page when a comment exists.
@Composable
private fun MapComment(
    controller: NavHostController,
    mapId: String,
    mapName: String,
    mapIcon: String,
    serviceTime: Long,
    mapComment: MapCommentBean?,
    goCommentTab: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = ZjmsPlatformTheme.colors.largeCardBackground)
                .padding(top = 11.dp, bottom = 21.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ModuleTitle(
                modifier = Modifier.padding(start = 16.dp), title = "玩家点评"
            )
            FullScreenHorizontalSpace()
            ShIcon(
                painter = painterResource(R.mipmap.game_icon_comment_hint),
                modifier = Modifier
                    .size(13.dp)
                    .shSingleClickable {
                        // Title and url are interpolated into the query part of the route as they
                        // stand, so the route must match a navigation destination that declares
                        // both arguments.
                        controller.navigate("webPage?title=评分说明&url=${CommonConfig.EVALUATE_EXPLAIN_URL}")
                    })
            HorizontalSpace(6.dp)
            // Only the 13dp icon above has a click handler; tapping this label does nothing.
            Text(
                text = "评分说明", color = ZjmsPlatformTheme.colors.text5Color, fontSize = 12.sp
            )
            HorizontalSpace(16.dp)
        }
        // With no comment bean, only the header row is shown and no comment page is composed.
        mapComment?.let {
            MapCommentPage(
                controller,
                true,
                mapName,
                mapIcon,
                mapId,
                serviceTime,
                it,
                { goCommentTab() }
            )
        }
    }
}
