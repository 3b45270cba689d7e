/*
 * Renders a full-width empty-state column with an icon, a message line, an optional second hint
 * line and an optional outlined button. Most gaps, the icon size and the font sizes are multiplied
 * by a scale that drops to 0.7 in landscape. The message and the button label each come through a
 * chain of parameters whose defaults point at the one before, and that chain is resolved once at
 * the top of the body.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color49A972
import com.sh.core.utils.CommonUtil

/**
 * 空视图基础样式
 */
@Composable
fun Empty(
    icon: Painter = painterResource(id = R.mipmap.icon_common_empty),
    tips: String = "这里没有宝藏",
    hasHint: Boolean = false,
    actionBtnText: String? = null,
    borderWidth: Dp = 2.dp,
    text: String = tips,
    message: String = text,
    content: String = message,
    tip: String = content,
    msg: String = tip,
    textS: String = msg,
    tipContent: String = textS,
    descStr: String = tipContent,
    txt: String = descStr,
    emptyMsg: String = txt,
    emptyText: String = emptyMsg,
    btnText: String? = actionBtnText,
    clickBtn: (() -> Unit)? = null,
    action: () -> Unit = clickBtn ?: {}) {
    // Each text alias defaults to the one before it, so emptyText holds the value set furthest
    // down the chain: passing only tips = "A" shows "A", while passing both tips and msg shows
    // msg.
    val tips = emptyText
    val actionBtnText = btnText

    // In landscape the icon shrinks to 118.3 by 107.8 dp, and the gaps and font sizes drop to 70%.
    val scale = if (CommonUtil.isLandscape()) 0.7f else 1f
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top gap is picked directly per orientation rather than scaled.
        VerticalSpace(height = if (CommonUtil.isLandscape()) 25.dp else 85.dp)
        ShIcon(icon = icon,
            modifier = Modifier
                .size((169 * scale).dp, (154 * scale).dp)
        )
        VerticalSpace(16.dp.times(scale))
        Text(
            text = tips,
            color = ZjmsPlatformTheme.colors.text5Color,
            fontSize = 14.sp.times(scale)
        )
        if(hasHint){
            VerticalSpace(height = 15.dp.times(scale))
            Text(
                text = "至少现在还没有，也许下一次探索会有惊喜~",
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 12.sp.times(scale)
            )
        }
        // The button appears only when btnText, or actionBtnText through its default, is non-null,
        // and a click runs action, which falls back to clickBtn and then to a no-op.
        if(actionBtnText != null){
            VerticalSpace(height = 25.dp.times(scale))
            StrokeButton(
                modifier = Modifier
                    .width(75.dp)
                    .height(24.dp),
                text = actionBtnText,
                textSize = 12.sp,
                strokeColor = color49A972,
                textColor = color49A972,
                borderWidth = borderWidth,
                radius = 12.dp,
                action = { action() }
            )
        }
    }
}

/**
 * Previews the all-defaults state with the default icon and message, no hint and no button.
 */
@Preview
@Composable
fun PreviewEmpty() {
    Empty()
}
