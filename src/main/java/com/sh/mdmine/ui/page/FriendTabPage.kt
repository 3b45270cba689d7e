/*
 * Renders the friend tab as a notification prompt bar, a row of three navigation entries and an
 * empty-state placeholder. On first composition it asks the view model for the pending
 * friend-apply count. It then turns viewStates.pendingApplyCount into badge text, which only the
 * friend-request entry receives. ClassifyItem draws each entry as an icon with an optional red
 * badge above a label, and passes taps to a navigate call on the given NavHostController with a
 * fixed route string.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.FriendTabIntent
import com.sh.mdmine.viewmodel.FriendTabViewModel

/**
 * Used both to build the capped badge text and, in ClassifyItem, to pick the wider badge offset,
 * so the two places must use the same value.
 */
private const val COUNT_OVERFLOW_TEXT = "99+"

/**
 * 好友标签
 */
@Composable
fun FriendTabPage(
    navHostController: NavHostController,
    model: FriendTabViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so the count request is dispatched once when the page enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { model.dispatch(FriendTabIntent.GetPendingApplyCount) }
    // Zero or negative counts give an empty string, which ClassifyItem treats as "no badge".
    val count = if (model.viewStates.pendingApplyCount > 0) {
        // Counts are capped for display, e.g. 7 becomes "7", 99 stays "99", and 100 or more
        // becomes "99+".
        if (model.viewStates.pendingApplyCount > 99) COUNT_OVERFLOW_TEXT else model.viewStates.pendingApplyCount.toString()
    } else {
        ""
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before background, so the dark rounded bar is inset 17dp from each side
        // rather than filling the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(37.dp)
                .padding(horizontal = 17.dp)
                .background(Color(0xFF292D2E), RoundedCornerShape(3.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_remind_friend_center),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 17.dp)
                    .size(17.dp, 19.dp)
            )
            Text(
                text = "打开通知及时收到互动消息",
                modifier = Modifier.padding(start = 10.dp),
                color = colorAEAEAE,
                fontSize = 12.sp
            )
            FullScreenHorizontalSpace()
            Text(
                text = "开启",
                modifier = Modifier.padding(end = 10.dp),
                color = Color(0xFFFF1B47),
                fontSize = 12.sp
            )
            Image(
                painter = painterResource(id = R.mipmap.mine_icon_buy_close),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(8.dp)
            )
        }
        VerticalSpace(12.dp)
        // SpaceEvenly spreads the three entries with equal gaps, including before the first and
        // after the last.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ClassifyItem(
                icon = R.mipmap.icon_my_friend_center,
                text = "我的好友",
                onClick = { navHostController.navigate("/mine/MyGoodFriend") }
            )
            ClassifyItem(
                icon = R.mipmap.icon_add_friend_center,
                text = "添加好友",
                onClick = { navHostController.navigate("/mine/AddFriends") }
            )
            // Only this entry gets the count, so the other two always show no badge.
            ClassifyItem(
                icon = R.mipmap.icon_request_friend_center,
                text = "好友申请",
                count = count,
                onClick = { navHostController.navigate("/mine/FriendRequest") }
            )
        }
        Empty(txt = "暂无私聊内容")
    }
}

/**
 * The badge is drawn only when count is non-empty, so callers hide it by leaving the default.
 */
@Composable
private fun ClassifyItem(
    icon: Int,
    text: String,
    count: String = "",
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.shSingleNoRippleClickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed at 39dp to match the icon, so TopEnd alignment places the badge relative to the
        // icon's top-right corner.
        Box(
            modifier = Modifier.size(39.dp)
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(39.dp)
            )
            if (count.isNotEmpty()) {
                // The offset pushes the badge 3dp up and out to the right past the icon edge.
                // "99+" is shifted further (14dp vs 6dp) because its pill is wider. The 18dp
                // minimum size with a 50% corner radius makes single digits a circle and longer
                // text a pill.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(
                            x = if (count == COUNT_OVERFLOW_TEXT) 14.dp else 6.dp,
                            y = (-3).dp
                        )
                        .defaultMinSize(18.dp, 18.dp)
                        .background(
                            Color(0xFFFF1B47),
                            RoundedCornerShape(50)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The horizontal padding keeps multi-character text off the rounded ends of
                    // the pill.
                    Text(
                        modifier = Modifier.padding(horizontal = 3.dp),
                        text = count,
                        color = Color.White,
                        fontSize = 10.sp
                    )
                }
            }
        }
        // Separates the icon-and-badge box from the label below it.
        VerticalSpace(height = 10.dp)
        Text(
            text = text,
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
