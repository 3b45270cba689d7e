/*
 * Renders one FAQ row in a lazy list: a fixed-height clickable row with the item title and a
 * trailing arrow, followed by a divider. The holder keeps the item list, the navigation controller
 * and the selected type, so the row extension can look up its item by index and build its click
 * handler. Clicks go through shSingleClickable, which receives an event id with the item's id as a
 * parameter and a remembered FaqDetailClick that does the navigation.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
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
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.commondata.api.mine.bean.FaqTypeInfo
import com.sh.mdmine.R

class FaqItemContent(
    private val items: List<FaqInfo>,
    private val navHostController: NavHostController,
    private val selectFaqType: FaqTypeInfo?
) {

    @Composable
    fun LazyItemScope.FaqItem(index: Int) {
        // The index must lie within items; an out-of-range index throws instead of rendering a
        // row.
        val item = items[index]
        Row(
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .fillMaxWidth()
                .height(33.dp)
                .shSingleClickable(
                    eventId = "HELP_AND_FEEDBACK_FAQ_ITEM_CLICK", params = mutableMapOf(
                        "faqId" to item.id
                    ),
                    onClick = remember(navHostController, selectFaqType, item) {
                        // Keyed on controller, type and item, so the same handler instance is
                        // reused across recompositions until one of those changes.
                        FaqDetailClick(navHostController, selectFaqType, item)
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the title the remaining width and keeps the arrow at the end; a null
            // title shows as empty text.
            Text(
                text = item.title ?: "",
                modifier = Modifier.weight(1f),
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 14.sp
            )

            ShIcon(
                painter = painterResource(R.mipmap.mine_icon_right_arrow),
                modifier = Modifier.size(10.dp, 17.dp)
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = ZjmsPlatformTheme.colors.line2
        )
    }
}
