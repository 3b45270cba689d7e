/*
 * Draws one row of a daily commission list inside a lazy list: the day on the left, the invite
 * count in the centre and an amount on the right, followed by a 1dp gap. The class holds the item
 * list and the view model, and invoke picks the row's data by index. Which amount is shown depends
 * on vm.viewStates.isEnterpriseUser.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.commondata.api.mine.bean.CommissionDayInfo
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel

private class CommissionItemContent(
    private val items: List<CommissionDayInfo>,
    private val vm: CommissionWithdrawalViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val item = items[index]

        // Rows alternate by index parity: even indexes such as 0 get a dark tint and odd indexes
        // such as 1 get a faint light tint.
        val bgColor = if (index % 2 == 0) Color.Black.copy(alpha = 0.1f) else Color.White.copy(alpha = 0.05f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(bgColor),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = item.day.orEmpty(),
                modifier = Modifier
                    .padding(start = 5.dp)
                    .align(Alignment.CenterStart),
                color = Color.White,
                fontSize = 12.sp,
            )
            Text(
                text = "${item.inviteCount}",
                modifier = Modifier
                    .align(Alignment.Center),
                color = Color.White,
                fontSize = 12.sp,
            )
            // Enterprise users see transAmount and everyone else sees income. Only null is
            // replaced by the placeholder text, so a blank string is shown as it is, in grey.
            val end = (if (vm.viewStates.isEnterpriseUser) item.transAmount else item.income) ?: "待更新"
            // The grey colour depends on the shown field being null or blank.
            val endColor = if ((if (vm.viewStates.isEnterpriseUser) item.transAmount else item.income).isNullOrBlank()) colorAEAEAE else Color.White
            Text(
                text = end,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .align(Alignment.CenterEnd),
                color = endColor,
                fontSize = 12.sp,
            )
        }
        // The gap is added after every row, including the last one.
        VerticalSpace(1.dp)
    }
}
