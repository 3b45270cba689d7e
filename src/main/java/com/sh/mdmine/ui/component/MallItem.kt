/*
 * Renders one shop goods card from a GoodsInfo: a centred cover image, a scrolling name, privilege
 * and services rows, and at the bottom either a status label or the price. Null text fields become
 * empty strings, so nothing is skipped and every row keeps its place. A local preview annotation
 * gives a single phone-size spec that the preview function below uses.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.cardBg
import com.sh.commondata.api.mine.bean.GoodsInfo
import com.sh.mdmine.R
import androidx.compose.ui.tooling.preview.Preview

/**
 * note: 商城项
 */
@Composable
fun MallItem(goods: GoodsInfo, modifier: Modifier = Modifier) {
    // The clip and card background come before the caller's modifier, so the rounded shape and
    // colour cover whatever size or click handling the caller adds. The padding comes last, so it
    // is inner spacing inside that card.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = cardBg)
            .then(modifier)
            .padding(horizontal = 2.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null cover is passed on as an empty string through orEmpty. The 52dp image is
            // cropped to fill its square and has its own smaller corner radius.
            ShImage(
                goods.cover.orEmpty(),
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop,
                contentDescription = "商品封面",
            )
            VerticalSpace(height = 4.dp)
            // The name is limited to one line and uses basicMarquee rather than an ellipsis. A
            // name too long for the card width scrolls sideways instead of being cut off.
            Text(
                goods.name.orEmpty(),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .basicMarquee(),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            VerticalSpace(height = 4.dp)
            Row(
                modifier = Modifier.padding(horizontal = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The privilege row and the services row below both draw the same privilege icon.
                // Only their text source differs.
                ShIcon(painter = painterResource(id = R.mipmap.mine_icon_mall_privilege))
                HorizontalSpace(width = 3.dp)
                // Privilege text is cut off with an ellipsis after one line, so long values cannot
                // push the card taller.
                Text(
                    goods.privilege.orEmpty(),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            VerticalSpace(height = 4.dp)
            Row(
                modifier = Modifier.padding(horizontal = 3.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(painter = painterResource(id = R.mipmap.mine_icon_mall_privilege))
                HorizontalSpace(width = 3.dp)
                Text(
                    goods.services.orEmpty(),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            VerticalSpace(height = 4.dp)
            // inEffect picks the bottom line: true shows the fixed centred status text, and false
            // shows the price row. The two are never shown together.
            if (goods.inEffect) {
                Text(
                    "生效中",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontSize = 10.sp,
                )
            } else {
                Row(
                    modifier = Modifier.padding(horizontal = 1.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(painter = painterResource(id = R.mipmap.mine_icon_mall_price))
                    HorizontalSpace(width = 3.dp)
                    // The price is a Double turned straight into text, with no formatting or
                    // currency, so 1000.0 shows as "1000.0".
                    Text(
                        goods.price.toString(),
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * The sample goods has inEffect set to true, so this preview shows the status label and never the
 * price row.
 */
@PreviewPHMDevices
@Composable
private fun PreviewMallItem() {
    MallItem(
        goods = GoodsInfo(
            name = "平台会员",
            privilege = "特权",
            inEffect = true,
            price = 1000.0,
            services = "对战平台服务",
            cover = "https://img.3dmgame.com/uploads/images/news/20181103/1541190481_113905.jpg"
        )
    )
}

// Preview on the phone sizes the screens are designed for.
@Preview(name = "phone", device = "spec:width=375dp,height=812dp")
annotation class PreviewPHMDevices
