package com.sh.mdmain.ui.page

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ktx.shClickable
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mdmain.R
import com.sh.mdmain.viewmodel.HistoryKeyword

/**
 * Shows the history header with a clear button, then the keyword cards. Tapping a card passes only
 * its name.
 */
@Composable
private fun SearchHistory(
    list: List<HistoryKeyword>,
    onItemClick: (String) -> Unit,
    onClear: () -> Unit,
) {
    // 是否展开，默认折叠
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    // Saved state, so the arrow's visibility survives recreation like isExpanded does.
    var isClearVisible by rememberSaveable { mutableStateOf(false) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        Text(
            text = "搜索历史",
            modifier = Modifier.padding(start = 17.dp),
            color = ColorAEAEAE,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        FullScreenHorizontalSpace()
        Box(
            modifier = Modifier
                .shSingleClickable("SEARCH_MAIN_CLEAR_HISTORY_CLICK") {
                    onClear()
                }
                .padding(horizontal = 17.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart
        ){
            ShIcon(
                painter = painterResource(R.mipmap.main_icon_delete_search_history),
                modifier = Modifier
                    .width(12.dp)
                    .height(11.dp)
            )
        }
    }
    VerticalSpace(height = 12.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // maxWidth read here is the width after the 17dp side padding; weight(1f) gives the
        // keywords whatever the arrow button does not take.
        BoxWithConstraints(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .weight(1f),
        ) {
            val maxWidth = this.maxWidth
            Log.d("TAG", "maxWidth=${maxWidth.toString()}")

            // Collapsed shows a single line of keywords
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
                maxLines = if (isExpanded) 3 else 1,
            ) {
                list.forEach { item ->
                    val cardMinWidth = 86.dp
                    // Cap = two thirds of the width left after two 7dp gaps and one minimum card,
                    // plus that minimum. For example, maxWidth 340dp gives (340 - 14 - 86) * 2 / 3
                    // + 86 = 246dp, so a long keyword still leaves room beside it for another
                    // card.
                    val cardMaxWidth =
                        (maxWidth - 7.dp * 2 - cardMinWidth) * 2 / 3 + cardMinWidth
                    Box(
                        modifier = Modifier
                            .widthIn(min = cardMinWidth, max = cardMaxWidth)
                            .height(35.dp)
                            .shClickable(debounceKey = "SEARCH_ITEM_CLICK") {
                                onItemClick(item.name)
                            }
                            .clip(RoundedCornerShape(4.dp))
                            .background(ZjmsPlatformTheme.colors.cardBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item.name,
                            modifier = Modifier.padding(start = 17.dp, end = 17.dp),
                            fontSize = 10.sp,
                            lineHeight = 35.sp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        // The arrow only toggles between the 1-line and 3-line limits; it never changes the list
        // itself.
        if (isClearVisible) {
            Box(
                modifier = Modifier
                    .padding(end = 17.dp)
                    .size(21.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(ZjmsPlatformTheme.colors.cardBackground)
                    .shClickable {
                        isExpanded = !isExpanded
                    },
                contentAlignment = Alignment.Center
            ) {
                ShIcon(
                    painter = painterResource(R.mipmap.main_icon_search_history_arrow),
                    modifier = Modifier
                        .size(16.dp, 9.dp)
                        .rotate(if (isExpanded) 0f else 180f)
                )
            }
        }
    }

}
