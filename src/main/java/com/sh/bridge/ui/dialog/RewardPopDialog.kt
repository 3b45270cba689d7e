/*
 * Draws a fixed 223×156 dp dark, translucent card for one prop. The card shows an icon on the
 * left, with name, source, an optional type and a quantity or term line beside it, and a
 * scrollable introduction below. A null info or null fields never fail: each text falls back to
 * empty or default wording. The icon URL goes through FileUrlUtil.joinUrl on both the
 * animated-SVGA and static-image paths.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorFF9A4E
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.PropInfo

@Composable
fun RewardPopDialog(info: PropInfo?,) {
    // Remembered so the introduction keeps its scroll position across recompositions; only the
    // introduction text uses it.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .size(223.dp, 156.dp)
            .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(13.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpace(12.dp)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            HorizontalSpace(12.dp)
            // The comparison with true sends a null info or a null icon to the static-image
            // branch. For example, "x.svga" takes the animated player, while "x.png" or null uses
            // ShImage.
            if(info?.icon?.endsWith("svga") == true)
                SVGAImageViewFromUrl(
                    url =   FileUrlUtil.joinUrl(info.icon),
                    modifier = Modifier
                        .size(65.dp)
                        .clip(RoundedCornerShape(12.dp)),
                )
            else
                ShImage(
                    modifier = Modifier
                        .size(65.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    data = FileUrlUtil.joinUrl(info?.icon),
                    contentScale = ContentScale.FillBounds,
                )

            HorizontalSpace(12.dp)
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = info?.name ?: "",
                    fontSize = 12.sp,
                    color = ZjmsPlatformTheme.colors.text1Color,
                )
                VerticalSpace(3.dp)
                // Only a null sourceName falls back to "货币"; an empty string is shown as empty
                // text.
                Text(
                    text = info?.sourceName ?: "货币",
                    fontSize = 10.sp,
                    color = colorFF9A4E,
                )
                // The spacer and type line appear only when typeName is non-null and non-empty.
                // The smart cast here lets info be used without a safe call.
                if (info?.typeName?.isNotEmpty() == true) {
                    VerticalSpace(3.dp)
                    Text(
                        text = "类型：" + (info.typeName ?: ""),
                        fontSize = 10.sp,
                        color = ZjmsPlatformTheme.colors.text3Color,
                    )
                }
                VerticalSpace(3.dp)
                // The first match wins: stockUnit "2" shows remainCount, then a non-empty
                // abbreviatedCount, then isForever, then remainTimeShowText. For example,
                // stockUnit "2" with isForever true still shows the count. A null info ends at
                // "期限：" with nothing after it.
                Text(
                    text = if (info?.stockUnit == "2") {
                        "数量：" + info.remainCount
                    } else if (info?.abbreviatedCount?.isNotEmpty() == true) {
                        "期限：" + info.abbreviatedCount
                    } else if (info?.isForever == true) {
                        "期限：永久"
                    } else "期限：${info?.remainTimeShowText ?: ""}",

                    fontSize = 10.sp,
                    color = ZjmsPlatformTheme.colors.text3Color,
                )
            }
        }
        VerticalSpace(6.dp)
        // Its fixed 56 dp height with verticalScroll makes a long introduction scroll inside the
        // card instead of growing past its fixed size.
        Text(
            text = "简介：${info?.introduction ?: ""}",
            fontSize = 10.sp,
            color = ZjmsPlatformTheme.colors.text3Color,
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .height(56.dp)
                .verticalScroll(scrollState)
        )
        VerticalSpace(12.dp)
    }
}
