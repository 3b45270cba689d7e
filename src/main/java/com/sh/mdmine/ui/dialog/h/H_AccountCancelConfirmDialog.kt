/*
 * Renders the account-cancellation confirmation panel, which shows a warning, the user's three
 * remaining balances and a cancel/confirm button pair. The caller supplies the balances and two
 * callbacks and this composable keeps no state of its own. Dismissing the base panel and pressing
 * the cancel button both go to onDismiss. Only the confirm button reaches onConfirm, so the caller
 * decides what happens after either choice.
 */
package com.sh.mdmine.ui.dialog.h

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.h.H_BasePanelDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.commonBtnStart
import com.sh.bridge.ui.theme.commonBtnEnd

/**
 * 注销确认彈窗
 */
@Composable
fun H_AccountCancelConfirmDialog(
    goldCoin: Int, rxCoin: Int, integral: Int, onConfirm: () -> Unit, onDismiss: () -> Unit
) {

    // The panel's own dismiss action is wrapped so it shares the same onDismiss path as the cancel
    // button.
    H_BasePanelDialog(title = "确认注销", onDismiss = { onDismiss() }) {
        // The column aligns children to the start, so each centred item sets
        // Alignment.CenterHorizontally on itself. The 17dp side padding applies to every row
        // below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(24.dp)
            // The warning icon has a null contentDescription, so accessibility services skip it
            // and the text below carries the message.
            Image(
                painter = painterResource(id = R.mipmap.ic_wraning),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.CenterHorizontally)
            )
            VerticalSpace(12.dp)
            Text(
                text = "您的账号中虚拟财产剩余",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 13.sp,
            )
            VerticalSpace(16.dp)
            // The balances appear in the order rxCoin, goldCoin, integral, which differs from the
            // parameter order. Callers must pass values by position accordingly.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each balance is printed by a plain string template, with no grouping or
                // clamping. For example, 12000 shows as "12000" and a negative value keeps its
                // minus sign.
                IconText(
                    iconRes = R.mipmap.ic_rx_coin,
                    iconSize = DpSize(18.dp, 18.dp),
                    text = "$rxCoin",
                    textColor = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                    direction = Direction.LEFT,
                    textMarginIcon = 2.dp,
                )
                HorizontalSpace(12.dp)
                // This icon is 16dp, while the first coin's icon is 18dp, so the row's items are
                // not all the same height.
                IconText(
                    iconRes = R.mipmap.ic_gold_coin,
                    iconSize = DpSize(16.dp, 16.dp),
                    text = "$goldCoin",
                    textColor = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                    direction = Direction.LEFT,
                    textMarginIcon = 2.dp,
                )
                HorizontalSpace(12.dp)
                IconText(
                    iconRes = R.mipmap.ic_common_coin,
                    iconSize = DpSize(16.dp, 16.dp),
                    text = "$integral",
                    textColor = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 12.sp,
                    direction = Direction.LEFT,
                    textMarginIcon = 2.dp,
                )
            }
            VerticalSpace(16.dp)
            // The embedded newline keeps the warning on two lines, and TextAlign.Center centres
            // both lines inside the text bounds.
            Text(
                text = "注销后资金将清空，数据将清除\n是否确定操作？",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = colorAEAEAE,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
            VerticalSpace(24.dp)
            // The two 80dp buttons plus the 12dp gap take 172dp, which the row centres within the
            // padded width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A 14dp corner radius on a 29dp-high button nearly halves the height, giving a
                // pill shape that matches the confirm button's radius.
                StrokeButton(
                    modifier = Modifier.size(80.dp, 29.dp),
                    text = "取消",
                    fontSize = 12.sp,
                    textColor = color49A972,
                    borderColor = color49A972,
                    strokeWidth = 1.dp,
                    cornerRadius = 14.dp,
                ) {
                    // Cancel only reports back to the caller; this composable does not close
                    // itself.
                    onDismiss()
                }
                HorizontalSpace(12.dp)
                HorizontalButton(
                    text = "确定",
                    modifier = Modifier
                        .width(80.dp)
                        .height(29.dp),
                    startColor = commonBtnStart,
                    endColor = commonBtnEnd,
                    textColor = Color.White,
                    fontSize = 12.sp,
                    radious = 14.dp,
                ) {
                    // Confirm passes no data back, so the caller must already hold whatever it
                    // needs to carry out the cancellation.
                    onConfirm()
                }
            }
            VerticalSpace(27.dp)
        }
    }
}
