package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorD0A354
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFF5E0
import com.sh.bridge.ui.theme.color512210
import com.sh.bridge.ui.theme.color725327
import com.sh.commondata.api.mine.bean.DiscountInfo

// Price detail section of the buy dialog: its title, the total line and the list of discounts.
@Composable
private fun PriceDetailContent(
    list: List<DiscountInfo>?,
    amount: Int,
    unit: String,
) {
    // Clip must come before background so the fill follows the rounded top corners. Padding comes
    // before fillMaxWidth, so the panel is inset 17dp on each side.
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
            .background(colorFFF5E0),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(14.dp)
        Text(
            text = "价格明细",
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = color512210,
            fontSize = 12.sp
        )
        VerticalSpace(14.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f takes the spare width and pushes the price text to the right edge.
            Text(
                text = "商品总价",
                modifier = Modifier.weight(1f),
                color = color725327,
                fontSize = 12.sp
            )
            // Amount and unit are joined with no space, e.g. 100 and "元" give "100元".
            Text(
                text = "${amount}${unit}",
                color = color725327,
                fontSize = 12.sp
            )
        }
        // A null list shows only the total line; each discount row gets its own 14dp gap above it.
        list?.forEach { discountInfo ->
            VerticalSpace(14.dp)
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = discountInfo.name ?: "",
                    modifier = Modifier.weight(1f),
                    color = color725327,
                    fontSize = 12.sp
                )
                // The minus sign is always added, so a discount of 5 with unit "元" reads "-5元",
                // and a null discount shows "-0元".
                Text(
                    text = "-${discountInfo.discount ?: 0}${unit}",
                    color = colorFE6256,
                    fontSize = 12.sp
                )
            }
        }
        VerticalSpace(16.dp)
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            thickness = 1.dp,
            color = colorD0A354
        )
        VerticalSpace(4.dp)
    }
}
