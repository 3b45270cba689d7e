/*
 * Defines composable values: a search hint text, a filter tag chip and an empty-state view. The
 * chip takes a FilterTag and a selected flag. Selection turns the border and the title green. The
 * chip's icon is picked by matching the tag id against the MapTypeIcon entries.
 */
package com.sh.mdmine.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.color919191
import com.sh.commondata.api.mine.bean.FilterTag

/**
 * Hint text drawn in the theme's hint color.
 */
internal val MapPlaceholder = @Composable {
    Text("输入搜索内容", fontSize = 14.sp, color = ZjmsPlatformTheme.colors.textHint)
}

/**
 * 筛选标签
 */
internal val FilterTagContent: @Composable (item: FilterTag, isSelect: Boolean) -> Unit = { item, isSelect ->
    Box(
        modifier = Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(3.dp))
            .border(1.dp, if (isSelect) color49A972 else color919191, RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.tagBackground)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Takes the first MapTypeIcon whose type equals the tag id. An id with no match falls back
        // to ALL, so every tag gets an icon resource and size.
        val iconType = (MapTypeIcon.entries.find { it.type == item.id } ?: MapTypeIcon.ALL)
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 6dp spacer plus the box's 4dp padding leaves 10dp before the icon. The trailing
            // 13dp spacer plus 4dp leaves 17dp after the title. The chip is fixed at 20dp tall and
            // sized to its content in width.
            HorizontalSpace(6.dp)
            ShIcon(
                icon = painterResource(iconType.resId),
                modifier = Modifier.size(iconType.size)
            )
            HorizontalSpace(5.dp)
            Text(
                item.title,
                color = if (isSelect) color49A972 else ZjmsPlatformTheme.colors.text5Color,
                fontSize = 12.sp
            )
            HorizontalSpace(13.dp)
        }
    }
}

/**
 * Exposes the shared Empty component as a value of composable function type.
 */
internal val EmptyContent: @Composable () -> Unit = {
    Empty()
}
