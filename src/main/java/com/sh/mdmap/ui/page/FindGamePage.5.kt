package com.sh.mdmap.ui.page

import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.formatBigNumber
import com.sh.bridge.ktx.onShGloballyPositioned
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorFF9130
import com.sh.bridge.ui.theme.commonBtnEnd
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.map.bean.EveryoneIsPlaying

/*
 * Draws one horizontal pager page of everyone-is-playing cards: each card
 * shows an icon, a name, a popularity count and an enter button.
 */
@Composable
fun PagerScope.everyOnePlayingCardItem(
    it: List<List<EveryoneIsPlaying>>, // 分页列表
    view: View,
    globallyPositionedMapBean: MutableMap<String, Any>,
    onItemClick: (EveryoneIsPlaying) -> Unit,
    i: Int // 分页列表的第几组数据
) {
    // i must be a valid index into it, or this throws before anything is drawn.
    Log.d("TAG", "${it[i]}")
    Column() {
        it[i].forEachIndexed { index, d ->
            val cardWidth = 263.dp // 卡片宽度
            // Padding comes before width, so each card takes 17 + 263 = 280dp, and the 263dp
            // content is clipped to its bounds.
            val cardItemModifier =
                Modifier
                    .padding(start = 17.dp)
                    .width(cardWidth)
                    .clipToBounds()
            // Reports each card's visibility with its index within this page, not across all
            // pages, into the shared position map.
            Row(
                modifier = cardItemModifier
                    .onShGloballyPositioned(view) { isVisible ->
                        onPlayingCardPositioned(
                            globallyPositionedMapBean,
                            index,
                            d,
                            isVisible
                        )
                    }
                    .shSingleClickable(
                        "MAP_ITEM_CLICK",
                        mutableMapOf("mapId" to d.mapId, "pageType" to MapItemPageType.SELECT_MAP_PLAYING),
                    ) {
                        onItemClick(d)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShImage(
                    FileUrlUtil.joinUrl(d.iconUrl),
                    modifier = Modifier
                        .size(60.dp)
                        .clip(RoundedCornerShape(13.dp)),
                )
                // The weight gives the text column the space left beside the 60dp icon and the
                // 70dp button: 263 - 60 - 70 = 133dp, and after 12dp padding on each side 109dp
                // remain for the name and count.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)) {
                    // A missing name shows as blank, and a long one is cut to one line with an
                    // ellipsis.
                    Text(
                        text = d.name ?: "",
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    VerticalSpace(12.dp)
                    Text(
                        text =
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = colorFF9130,
                                )
                            ) {
                                // Only the formatted count is orange; the suffix after it takes
                                // the plain text color.
                                append(d.popularityScore?.formatBigNumber())
                            }
                            append("人玩过")
                        },
                        color = ZjmsPlatformTheme.colors.text5Color,
                        fontSize = 10.sp,
                    )
                }
                HorizontalGradientButton(
                    text = "进入",
                    modifier = Modifier
                        .width(70.dp)
                        .height(24.dp),
                    radius = 12.dp,
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 14.sp
                )
            }

            // Adds a 12dp gap between cards but none after the last one, so the page ends without
            // a trailing space.
            if (d != it[i].last()) {
                VerticalSpace(12.dp)
            }
        }

    }
}
