package com.sh.mwthird.login

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030

/**
 * 微信扫码登录 Composable 入口。
 *
 * @param qrCodeBitmap 二维码图片，为空时不显示
 * @param statusText 当前状态描述文本
 * @param state 当前二维码状态
 * @param onCancel 关闭按钮点击回调
 */
@Composable
fun WxQrCodeScreen(
    qrCodeBitmap: Bitmap?,
    statusText: String,
    state: QrCodeState,
    onCancel: () -> Unit
) {
    // The landscape layout is used for every call, whatever the orientation.
    LandscapeQrCode(
        qrCodeBitmap = qrCodeBitmap,
        statusText = statusText,
        state = state,
        onCancel = onCancel
    )
}

@Composable
private fun LandscapeQrCode(
    qrCodeBitmap: Bitmap?,
    statusText: String,
    state: QrCodeState,
    onCancel: () -> Unit
) {
    // Back press and outside taps are set not to dismiss, so the close icon is the user's way to
    // cancel; it calls the same onCancel.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            direction = DirectionState.CENTER
        ),
        onDismissRequest = onCancel,
    ) {
        Column(
            modifier = Modifier
                .width(242.dp)
                .height(258.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(color303030),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(21.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(15.dp)
                        .clickable { onCancel.invoke() }
                )
            }
            // This column fills the height left after the 21dp spacer and 15dp close row (258 − 36
            // = 222dp) and stacks from the top, so the outer Center arrangement does not move its
            // content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "微信扫码登录",
                    color = Color.White,
                    fontSize = 16.sp
                )
                VerticalSpace(19.dp)
                // With a null bitmap no image or placeholder is drawn, and the status text moves
                // up by the 120dp the code would take.
                qrCodeBitmap?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(120.dp)
                            .background(Color.White)
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = statusText,
                    color = if (state == QrCodeState.ERROR) {
                        Color(0xFFFF6B6B)
                    } else {
                        Color(0xFFAAAAAA)
                    },
                    fontSize = 13.sp
                )
            }
        }
    }
}
