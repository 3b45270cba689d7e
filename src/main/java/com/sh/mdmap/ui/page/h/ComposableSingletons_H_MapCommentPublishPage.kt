/*
 * Holds composable lambdas for the comment publish page's gray 12sp hint line, which starts with
 * an edit icon. The text lambda reserves an inline placeholder under the key "icon-edit" and maps
 * that key to iconEditLambda, which Compose calls to draw the icon in the reserved slot.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource

import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color777777
import com.sh.mdmap.R

object ComposableSingletons_H_MapCommentPublishPage {

    val commentIconLambda: @Composable () -> Unit = {
        val annotatedString = buildAnnotatedString {
            // This id must match the inlineContent map key below, or no icon is drawn in the slot.
            appendInlineContent("icon-edit")
            append("真实评价有助于正确反馈${CommonConfig.GAME_TEXT}，帮助更多玩家")
        }
        Text(
            text = annotatedString,
            fontSize = 12.sp,
            color = color777777,
            inlineContent = mapOf(
                "icon-edit" to InlineTextContent(
                    placeholder = Placeholder(
                        width = 20.sp,
                        height = 12.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                    ),
                    children = iconEditLambda
                )
            )
        )
    }

    /**
     * Declared after commentIconLambda but only read when that lambda runs, once the object is
     * initialized. Its String argument is unused, and the 12dp icon sits inside the 20sp by 12sp
     * placeholder.
     */
    val iconEditLambda: @Composable (String) -> Unit = {
        ShIcon(
            painter = painterResource(id = R.mipmap.map_icon_h_comment_edit),
            modifier = Modifier.size(12.dp)
        )
    }
}
