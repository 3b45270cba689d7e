/*
 * Draws a horizontal tab bar with one equal-width column per destination, each showing an icon
 * above a title. A tab counts as selected only when currentIndex equals its list position, and
 * that switches both its drawable and its text colour. Taps report the position through onClick,
 * but the bar keeps no state of its own, so the highlight moves only when the caller passes the
 * new index back in.
 */
package com.sh.mdmain.ui.widget.bottombar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A984
import com.sh.bridge.ui.theme.color767676

/**
 * 底部导航栏
 *
 */
@Composable
fun BottomBar(
    items: List<MainDestinations>,
    currentIndex: Int,
    modifier: Modifier = Modifier,
    onClick: (index: Int) -> Unit,
) {
    // The caller's modifier comes after fillMaxWidth and before the navigation bar inset, so any
    // padding it adds sits outside the inset padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .navigationBarsPadding(), //适配全面屏导航栏
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each column has weight 1, so with five destinations every tab takes a fifth of the row.
        items.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .noRippleClickable {
                        onClick(index)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A tint of Unspecified keeps the mipmap's own colours; if currentIndex matches no
                // position, every tab shows its default icon.
                Icon(
                    painter = painterResource(if (currentIndex == index) item.iconSelect else item.icon),
                    contentDescription = "",
                    modifier = Modifier.size(21.dp),
                    tint = Color.Unspecified
                )
                VerticalSpace(5.dp)
                // A null title becomes an empty string, so the spacer and text slot are still laid
                // out.
                Text(
                    text = item.title ?: "",
                    color = if (currentIndex == index) color49A984 else color767676,
                    fontSize = 10.sp,
                )
            }
        }
    }
}
