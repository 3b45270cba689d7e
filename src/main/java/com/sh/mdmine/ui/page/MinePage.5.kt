package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorFEE32C
import com.sh.bridge.ui.theme.colorFF9C00
import com.sh.bridge.ui.theme.colorFFE99A
import com.sh.mdmine.R

/**
 * VIP card: background image, a title row with the "open now" link and a row of
 * VIP equity items. The whole card is clickable.
 */
@Composable
private fun Vip(onClick: () -> Unit) {
    // Padding comes first, so the background and the click area stay inside the 17dp side margins.
    // The aspect ratio fixes the height from the width: a 360dp-wide screen leaves 326dp, giving a
    // card about 63.9dp tall. FillBounds stretches the image to exactly that box.
    Box(
        Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .aspectRatio(342f / 67f)
            .paint(painterResource(id = R.mipmap.mine_bg_mine_vip), contentScale = ContentScale.FillBounds)
            .shSingleNoRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight makes the column take all row width left after the 16dp start and 12dp
            // end padding.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ShIcon(
                        painter = painterResource(id = R.mipmap.mine_icon_main_vip),
                        modifier = Modifier.size(19.dp)
                    )
                    HorizontalSpace(width = 9.dp)
                    // The gradient is applied through the style's brush, so it fills the glyphs
                    // rather than the text's background, running from orange on the left to pale
                    // yellow on the right.
                    Text(
                        text = "月卡权益",
                        fontSize = 14.sp,
                        style = TextStyle.Default.copy(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    colorFF9C00,
                                    colorFFE99A
                                )
                            )
                        )
                    )
                    HorizontalSpace(width = 19.dp)
                    IconText(
                        icon = R.mipmap.mine_icon_main_vip_arrow,
                        text = "立即开通",
                        fontSize = 10.sp,
                        color = colorFEE32C,
                        fontWeight = FontWeight.Normal,
                        direction = Direction.RIGHT
                    )
                }
                VerticalSpace(height = 8.dp)
                // The 3dp start padding shifts only the equity items, not the title row above.
                Row(Modifier.padding(start = 3.dp)) {
                    VipEquityItem(s = "双倍经验积分")
                    HorizontalSpace(width = 11.dp)
                    VipEquityItem(s = "免费商品")
                    HorizontalSpace(width = 11.dp)
                    VipEquityItem(s = "商城优惠")
                }
            }
        }
    }
}
