/*
 * Draws a small rounded badge, an icon followed by a one-line label that embeds a caller-supplied
 * discount rate. The caller's modifier sizes and places an outer box, while the colored badge
 * wraps only its own content inside it.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.Color9B4726
import com.sh.bridge.ui.theme.ColorFFDDBB
import com.sh.mdmine.R

@Composable
fun VIPBox(vipDiscountRate: String, modifier: Modifier = Modifier, background: Color = ColorFFDDBB, fontColor: Color = Color9B4726) {
    // TopStart pins the badge to the top-left corner when the caller's modifier makes the box
    // larger than the badge.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Clip comes before background so the fill gets the 3dp rounded corners. Padding comes
        // after background so the space stays inside the colored area.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(3.dp))
                .background(background)
                .padding(start = 5.dp, end = 7.dp, top = 3.dp, bottom = 3.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a fixed 13 by 11 dp size.
            ShIcon(painterResource(R.mipmap.mine_icon_buy_dialog_vip), modifier = Modifier.size(13.dp, 11.dp))
            HorizontalSpace(7.dp)
            // The rate is inserted as given, so "8.5" renders as "会员专享  8.5折". Long text is cut to
            // one line with an ellipsis.
            Text(text = "会员专享  ${vipDiscountRate}折", color = fontColor, fontSize = 10.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
