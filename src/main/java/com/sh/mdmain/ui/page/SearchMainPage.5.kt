package com.sh.mdmain.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ColorFE6256
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.utils.StringUtils
import com.sh.mdmain.R
import com.sh.mdmain.viewmodel.HistoryKeyword

// Renders the history keyword chips and records whether their total width exceeds one row.
@Composable
private fun FlowRowScope.searchHistoryItems(
    keywords: List<HistoryKeyword>,
    maxRowWidth: Dp,
    onItemClick: (String) -> Unit,
    measuredWidth: MutableState<Boolean>
) {
    // Chips are separated by 7dp gaps, so n keywords add n-1 gaps. For example, 3 keywords add
    // 14dp. An empty list starts at 0 instead of a negative gap count.
    var totalDisplayWidth = if (keywords.isNotEmpty()) {
        (keywords.size - 1) * 7.dp.toPx()
    } else 0f
    // Each chip's width is the text measured at 12sp plus 20dp, which matches the 10dp horizontal
    // padding on each side below.
    keywords.forEach {
        // 计算文字+内外边距的实际宽度
        val itemWidth = StringUtils.getTextMeasureWidth(
            it.display,
            12.sp.toPx(),
        ) + 20.dp.toPx()
        totalDisplayWidth += itemWidth
        // 渲染Item
        Box(modifier = Modifier
            .height(20.dp)
            .clip(shape = RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.cardBackground)
            .shSingleClickable {
                // The chip shows `display` but clicking passes `original`, so the callback gets
                // the unaltered keyword.
                onItemClick(it.original)
            }
            .padding(horizontal = 10.dp)
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = it.display,
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 12.sp
            )
        }
    }

    // Set after every chip is counted, so the flag covers the whole list. It compares pixels to
    // pixels, and a total exactly equal to the row width counts as fitting.
    measuredWidth.value = totalDisplayWidth > maxRowWidth.toPx()
}

// ==================== 热门搜索 ====================
/**
 * 热门搜索
 */
@Composable
private fun HotSearch(
    keywords: List<String>,
    onItemClick: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        IconText(
            iconResId = R.mipmap.main_icon_search_hot_red,
            text = "热门搜索",
            textSize = 14.sp,
            textColor = ColorFE6256,
            iconSize = DpSize(width = 13.dp, height = 18.dp),
            format = Direction.LEFT,
            spaceSize = 5.dp
        )
    }

    VerticalSpace(5.dp)

    VerticalGrid(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        horizontalSpace = 10.dp
    ) {
        keywords.forEach {
            // Full cell width makes the whole grid cell clickable. A single ellipsized line keeps
            // long keywords from changing row height.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .shSingleClickable {
                        onItemClick(it)
                    }
                    .padding(vertical = 5.dp),
                text = it,
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
