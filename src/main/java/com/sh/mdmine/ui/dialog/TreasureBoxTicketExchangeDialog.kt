/*
 * Shows a centered confirmation dialog that asks whether to spend a number of coins on a number of
 * tickets and use them at once, and forwards the user's choice to the caller. Coin and ticket
 * icons sit inside the sentence as inline content. Below the sentence, two equal-width buttons
 * call onCancel and onConfirm. The composable keeps no state of its own, so each interaction only
 * invokes one of the three lambdas passed in.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color616775
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.colorA9BCFF
import com.sh.bridge.ui.theme.colorB0C1FF
import com.sh.bridge.ui.theme.colorF0F4FF
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R

@Composable
fun TreasureBoxTicketExchangeDialog(
    coin: Int,
    ticketCount: Int,
    isHigh: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Dismiss requests raised by AnyPopDialog go to onDismiss and stay separate from the cancel
    // button's onCancel, so the caller can handle the two paths differently.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER),
        onDismissRequest = {
            onDismiss.invoke()
        },
    ) {
        // In landscape the card is fixed at 350dp. Otherwise it takes the full width left after
        // the 30dp side padding applied below.
        val modifier = if (CommonUtil.isLandscape()) {
            Modifier.width(350.dp)
        } else {
            Modifier.fillMaxWidth()
        }
        // Padding comes before the width, clip and background modifiers, so the 30dp margins stay
        // outside the rounded gradient card. The 350dp landscape width applies to the card itself,
        // inside those margins.
        Column(
            modifier = Modifier.padding(horizontal = 30.dp)
                .then(modifier)
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(7.dp))
                .background(brush = Brush.verticalGradient(listOf(colorA9BCFF, colorF0F4FF))),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(50.dp)
            // The tags passed to appendInlineContent must match the keys of the inlineContent map,
            // or no icon is drawn for them. For example, coin = 100 and ticketCount = 2 render as
            // 是否使用[coin icon]100，购买[ticket icon]2 道具并使用？, with a space between the count and 道具.
            // The coin icon is tinted to a fixed purple. isHigh selects which of two ticket icons
            // is shown.
            Text(
                text = buildAnnotatedString {
                    append("是否使用")
                    appendInlineContent("rxCoin")
                    append("$coin，购买")
                    appendInlineContent("ticket")
                    append("$ticketCount 道具并使用？")
                },
                modifier = Modifier
                    .padding(
                        start = 25.dp, end = 25.dp
                    ).fillMaxWidth(),
                color = color616775,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                inlineContent = mapOf(
                    "rxCoin" to InlineTextContent(
                        Placeholder(
                            width = 17.sp,
                            height = 18.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        ), children = {
                            Image(
                                painter = painterResource(R.mipmap.icon_rx_coin),
                                modifier = Modifier.fillMaxSize(),
                                colorFilter = ColorFilter.tint(Color(0xff5D34CB)),
                                contentDescription = null
                            )
                        }),
                    "ticket" to InlineTextContent(
                        Placeholder(
                            width = 22.sp,
                            height = 20.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        ),
                        children = { ShIcon(painter = painterResource(if(isHigh)R.mipmap.icon_treasure_box_exchange_ticket_high else R.mipmap.icon_treasure_box_exchange_ticket) ) })
                )
            )
            VerticalSpace(50.dp)
            // The horizontal divider spans the full card width and separates the message from the
            // button row.
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(color = colorB0C1FF)
                // The row is fixed at 48dp. Both boxes fill that height, so each tap area covers
                // the whole row rather than just the label.
                Row(
                    Modifier.height(48.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // With weight 1f on both boxes they split the row width evenly around the
                    // vertical divider. Taps go through shSingleClickable, not the plain clickable
                    // modifier.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .shSingleClickable {
                                onCancel.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "取消", color = color777777, fontSize = 16.sp, textAlign = TextAlign.Center)
                    }
                    VerticalDivider(color = colorB0C1FF)
                    // The confirm box mirrors the cancel box, so both halves stay the same width.
                    // The only differences are its label, its black text colour and that it calls
                    // onConfirm.
                    Box(
                        Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .shSingleClickable {
                                onConfirm.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "确定", color = Color.Black, fontSize = 16.sp, textAlign = TextAlign.Center)
                    }
                }
            }
        }
    }
}
