/*
 * Shows a centered popup with a fixed title, an HTML notice rendered as scrollable rich text, and
 * a close icon in the top-right corner. The notice string is parsed into a remembered rich text
 * state whenever it changes. Tapping the close icon only sets a local flag that is passed to
 * AnyPopDialog as isActiveClose, and onDismissRequest reaches the caller through the dialog's
 * onDismiss.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.material3.RichText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color616775
import com.sh.bridge.ui.theme.colorA9BCFF
import com.sh.bridge.ui.theme.colorF0F4FF
import com.sh.mdmine.R

/**
 * 宝箱规则弹框
 */
@Composable
fun TreasureChestRewardNoticeDialog(
    notice: String,
    onDismissRequest: () -> Unit
) {
    // Starts false and is only ever set to true here, by the close icon; the icon never calls
    // onDismissRequest directly.
    var dismissRequestState by remember {
        mutableStateOf(false)
    }
    val richTextState = rememberRichTextState()
    // Keyed on notice, so the HTML is parsed again only when the notice text changes, not on every
    // recomposition.
    LaunchedEffect(notice) {
        richTextState.setHtml(notice)
    }
    AnyPopDialog(
        isActiveClose = dismissRequestState,
        properties = AnyPopDialogProperties(
            directionState = DirectionState.CENTER
        ),
        onDismiss = onDismissRequest
    ) {
        // Width is fixed at 259dp while height follows the content up to 298dp; the gradient runs
        // from the first color at the top to the second at the bottom, and the 25dp bottom padding
        // keeps the text clear of the lower edge.
        Box(
            modifier = Modifier
                .width(259.dp)
                .heightIn(max = 298.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            colorA9BCFF,
                            colorF0F4FF
                        )
                    )
                )
                .padding(bottom = 25.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The close icon is declared after this column in the same Box, so it is drawn over
            // the title area instead of pushing it down.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "玩家须知",
                    color = Color.Black,
                    fontSize = 17.sp,
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .align(Alignment.CenterHorizontally)
                )
                VerticalSpace(13.dp)
                // Scrolling lets a notice longer than the 298dp cap be read in full instead of
                // being clipped.
                RichText(
                    state = richTextState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp)
                        .verticalScroll(rememberScrollState()),
                    color = color616775,
                    fontWeight = FontWeight.Medium,
                    fontSize = 11.sp
                )
            }
            // A 20dp icon inset 10dp from the top-right corner.
            ShIcon(
                painterResource(R.mipmap.mine_icon_treasure_chest_notice_close),
                modifier = Modifier
                    .padding(10.dp)
                    .size(20.dp)
                    .align(Alignment.TopEnd)
                    .clickable {
                        // Asks AnyPopDialog to close through isActiveClose rather than removing
                        // the dialog here.
                        dismissRequestState = true
                    }
            )
        }
    }
}
