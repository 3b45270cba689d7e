/*
 * Renders one discover-list community as a 30dp tag pill that holds a shortened name and an arrow
 * icon, followed by 9dp of spacing. Taps go through shSingleClickable, which receives an event
 * name and the community's mapId. They run a remembered CommunityDiscoverItemClick that navigates
 * to that map's detail page.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.R

class CommunityDiscoverItem(
    private val items: List<*>,
    private val navHostController: NavHostController
) : ItemContentTemplate {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The list entry must be a CommunityInfo, or the cast throws ClassCastException.
        val info = items[index] as CommunityInfo
        // The background is drawn before the horizontal padding is applied, so the 14dp inset lies
        // inside the rounded pill rather than around it.
        Row(
            modifier = Modifier
                .height(height = 30.dp)
                .background(
                    color = ZjmsPlatformTheme.colors.tagBackground,
                    shape = RoundedCornerShape(3.dp)
                )
                .padding(horizontal = 14.dp)
                .shSingleClickable(
                    "COMMUNITY_DISCOVER_COMMUNITY_ITEM_CLICK",
                    mutableMapOf("mapId" to info.mapId),
                    onClick = remember(navHostController, info) {
                        // Keyed on navHostController and info, so a new click handler is created
                        // only when the controller or the bound community changes.
                        CommunityDiscoverItemClick(
                            navHostController = navHostController,
                            info = info
                        )
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Names longer than five characters are cut to five characters plus "...", so a
            // seven-character name shows its first five characters and the ellipsis. A name of
            // five characters or fewer shows in full, and a null name shows as empty text.
            Text(
                text = if ((info.name?.length ?: 0) > 5) "${info.name?.take(5)}..." else (info.name ?: ""),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 11.sp
            )
            HorizontalSpace(2.dp)
            ShIcon(
                painterResource(id = R.mipmap.community_icon_goto_community_arrow),
                modifier = Modifier.size(10.dp)
            )
        }
        // The spacer sits outside the Row, so it separates pills without being part of the
        // clickable area.
        HorizontalSpace(9.dp)
    }
}
