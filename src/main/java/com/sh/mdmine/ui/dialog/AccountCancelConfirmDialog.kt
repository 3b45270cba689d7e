/*
 * Shows a centred confirmation pop-up before an account is cancelled. It lists three balances
 * passed in by the caller and warns that they will be cleared. The composable holds no state of
 * its own. It only renders the numbers and hands control back through onConfirm and
 * onDismissRequest, so the caller decides when the dialog is shown and what cancellation does.
 */
package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DialogBottomButton
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * Each balance is rendered with Int.toString, so zero or negative values appear as written (0, -5)
 * with no grouping separators. The same onDismissRequest is handed both to AnyPopDialog and to the
 * bottom button row.
 */
@Composable
fun AccountCancelConfirmDialog(
    goldCoin: Int, rxCoin: Int , integral: Int, onConfirm: () -> Unit, onDismissRequest: () -> Unit
) {
    AnyPopDialog(properties = AnyPopDialogProperties(
        direction = DirectionState.CENTER
    ), onDismissRequest = onDismissRequest) {
        // Padding comes before fillMaxWidth, so the card spans the dialog width minus a 33dp
        // margin on each side. Clip and background share the 7dp radius so the content and the
        // fill round together.
        Column(
            modifier = Modifier
                .padding(horizontal = 33.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(7.dp))
                .background(
                    ZjmsPlatformTheme.colors.cardBackground, RoundedCornerShape(7.dp)
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            VerticalSpace(31.dp)
            // The Column aligns children to Start by default, so the icon and both texts each
            // centre themselves with align(CenterHorizontally).
            ShIcon(
                painterResource(id = R.mipmap.ic_wraning),
                modifier = Modifier
                    .size(66.dp)
                    .align(Alignment.CenterHorizontally)
            )
            VerticalSpace(14.dp)
            Text(
                text = "您的账号中虚拟财产剩余",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            VerticalSpace(19.dp)
            // The display order differs from the parameter order: rxCoin comes first, then
            // goldCoin, then integral. Each is an icon left of its number, with 16dp between
            // entries.
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This first icon is drawn at 20dp, while the other two use 18dp.
                IconText(
                    iconRes = R.mipmap.ic_rx_coin,
                    text =rxCoin.toString(),
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    direction = com.sh.bridge.ui.component.Direction.LEFT,
                    space = 2.dp,
                    icSize = DpSize(20.dp,20.dp),
                )
                HorizontalSpace(16.dp)
                IconText(
                    iconRes = R.mipmap.ic_gold_coin,
                    text =goldCoin.toString(),
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    direction = com.sh.bridge.ui.component.Direction.LEFT,
                    space = 2.dp,
                    icSize = DpSize(18.dp,18.dp),
                )
                HorizontalSpace(16.dp)
                IconText(
                    iconRes = R.mipmap.ic_common_coin,
                    text =integral.toString(),
                    fontSize = 14.sp,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    direction = com.sh.bridge.ui.component.Direction.LEFT,
                    space = 2.dp,
                    icSize = DpSize(18.dp,18.dp),
                )
            }
            VerticalSpace(19.dp)
            // The explicit newline splits the warning into two centred lines, and the leading
            // space on the second line is part of the rendered text.
            Text(
                text = "注销后资金将清空，数据将清除\n 是否确定操作？",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            VerticalSpace(30.dp)
            // The confirm and cancel labels and the two callbacks are passed positionally in
            // matching order, so keep both pairs in step when editing.
            DialogBottomButton("确定","取消", onConfirm, onDismissRequest)
        }
    }
}
