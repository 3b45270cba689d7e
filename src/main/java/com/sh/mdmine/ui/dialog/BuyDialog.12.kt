package com.sh.mdmine.ui.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.Color512210
import com.sh.bridge.ui.theme.ColorFE6256
import com.sh.bridge.ui.theme.ColorFFF5E0
import com.sh.commondata.api.mine.bean.DiscountInfo
import com.sh.mdmine.R

// Price detail row: the discount summary header with an expandable discount popup.
@Composable
private fun PriceDetail(
    totalPrice: Int,
    discount: Int,
    currencyName: String,
    discountInfo: List<DiscountInfo>
) {
    var showPriceDetail by remember { mutableStateOf(false) }
    // Padding before the background insets the tinted bar, and the padding after it insets the
    // content. While open, only the bottom corners stay rounded. Tapping anywhere on the row
    // toggles the detail.
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .height(25.dp)
            .background(
                ColorFFF5E0, if (showPriceDetail) RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 7.dp,
                    bottomStart = 7.dp,
                ) else RoundedCornerShape(7.dp)
            )
            .padding(horizontal = 17.dp)
            .noRippleClickable { showPriceDetail = !showPriceDetail },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val spanText = buildAnnotatedString {
            append("已优惠")
            withStyle(style = SpanStyle(color = ColorFE6256)) {
                // The spaces set the highlighted amount apart from the label and currency. The
                // value is printed unformatted, so zero shows as 0.
                append("  ${discount}  ")
            }
            append(currencyName)
        }
        // weight(1f) takes the spare width, so "明细" and the arrow sit at the end despite
        // Arrangement.Start.
        Text(
            modifier = Modifier.weight(1f),
            text = spanText,
            color = Color512210,
            fontSize = 12.sp,
        )
        Text(
            text = "明细", color = Color512210,
            fontSize = 12.sp
        )
        HorizontalSpace(width = 4.dp)
        // Turned 180° while the detail is open, so the arrow follows the same state as the
        // corners.
        ShIcon(
            modifier = Modifier
                .rotate(if (showPriceDetail) 180f else 0f)
                .size(13.dp, 7.dp),
            painter = painterResource(R.mipmap.mine_icon_detail_arrow),
        )
        AnimatedVisibility(
            visible = showPriceDetail,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // Dismissing clears the shared flag, which also resets the arrow and corner shape. The
            // offset is converted to pixels before it is passed.
            PopupMenu(
                onDismissRequest = { showPriceDetail = false },
                alignment = Alignment.BottomStart, offsetY = -10.dp.toPx()
            ) {
                DiscountPopupContent(discountInfo, totalPrice, currencyName)
            }
        }
    }
}
