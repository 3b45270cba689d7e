/*
 * Shows a centered payment result card with an icon, a fixed title, the amount from the view
 * model's state and a close button, and records open and close events through the view model. The
 * open event is dispatched when the page enters composition and the close event when it leaves,
 * however it leaves. The button only navigates back; the close log comes from the effect being
 * disposed, not from the click itself.
 */
package com.sh.mdmine.ui.page.h

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color49A972
import com.sh.core.base.ReportLogIntent
import com.sh.mdmine.R
import com.sh.mdmine.viewmodel.PayResultViewModel

@Composable
fun H_PayResultPage(
    navHostController: NavHostController,
    model: PayResultViewModel = hiltViewModel()
) {
    // Keying the effect on Unit runs it once per entry into composition, so recompositions caused
    // by state changes do not log a second open, and onDispose pairs each open with exactly one
    // close.
    DisposableEffect(Unit) {
        model.dispatch(ReportLogIntent("PAY_RESULT_OPEN"))
        onDispose {
            model.dispatch(ReportLogIntent("PAY_RESULT_CLOSE"))
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The card is a fixed 242 by 258 dp; clip comes before background so the dark fill takes
        // the 7 dp rounded corners.
        Column(
            modifier = Modifier
                .width(242.dp)
                .height(258.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(color303030),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(35.dp)
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_icon_h_pay_success),
                modifier = Modifier.size(66.dp)
            )
            VerticalSpace(20.dp)
            Text(
                text = "支付成功",
                color = color49A972,
                fontSize = 20.sp,
            )
            VerticalSpace(16.dp)
            // A null amount falls back to 0F, which the template prints as "￥0.0"; a non-null
            // amount prints through its own toString.
            Text(
                text = "￥${model.viewStates.amount ?: 0F}",
                color = Color.White,
                fontSize = 24.sp,
            )
            VerticalSpace(18.dp)
            StrokeButton(
                text = "关闭",
                textSize = 12.sp,
                normalStrokeColor = color49A972,
                normalTextColor = color49A972,
                strokeWidth = 1.dp,
                clickReportPageName = "PAY_RESULT_CLOSE_CLICK",
                cornerRadius = 15.dp,
                modifier = Modifier
                    .width(100.dp)
                    .height(29.dp)
            ) {
                // Popping the back stack removes this page from composition, which disposes the
                // effect above and dispatches the close event.
                navHostController.popBackStack()
            }
        }
    }
}
