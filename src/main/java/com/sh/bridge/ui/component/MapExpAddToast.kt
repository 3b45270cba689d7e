/*
 * Renders a small toast announcing a map experience gain, sized at 40dp high on a dark rounded
 * background. It is plugged into the toast system through IToastContent. The content receives
 * untyped data and draws only when that data is MapExpAddToastData. The text is one annotated
 * string with an inline icon between a fixed label and the exp value. It is drawn in the theme's
 * primary text color.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.toast.compose.IToastContent
import com.sh.bridge.R
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030

/**
 * Holds no state. Every call draws purely from the data passed in.
 */
class MapExpAddToast : IToastContent {

    @Composable
    override fun Content(data: Any?) {
        // Any other data, including null, leaves the toast body empty instead of failing.
        if (data is MapExpAddToastData) {
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .clip(RoundedCornerShape(7.dp))
                    .background(color303030)
                    .padding(horizontal = 30.dp),
                contentAlignment = Alignment.Center
            ) {
                // 定义内嵌内容
                val inlineContentMap = mapOf(
                    "expIcon" to InlineTextContent(
                        Placeholder(
                            width = 33.sp,                // 图标宽度
                            height = 12.sp,               // 图标高度
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                        )
                    ) {
                        // An unspecified tint keeps the drawable's own colors. Filling the width
                        // stretches the icon across the 33sp by 12sp placeholder.
                        Icon(
                            painter = painterResource(id = R.drawable.exp_small_icon),
                            tint = Color.Unspecified,
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                )
                // The key passed to appendInlineContent must equal the key in the inline map.
                // Otherwise the placeholder draws nothing.
                val annotatedString = buildAnnotatedString {
                    append("地图经验值已增加  ")
                    // 插入图标
                    appendInlineContent("expIcon")
                    // The exp value is padded with two spaces before and one after. Combined with
                    // the label's trailing spaces, this spaces the icon evenly.
                    append("  ${data.exp} ")
                }

                // Because the size is in sp, the text and the sp-sized icon placeholder scale
                // together with the user's font scale.
                Text(
                    text = annotatedString,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 14.sp,
                    inlineContent = inlineContentMap // 必须传入内容映射
                )
            }
        }
    }
}
