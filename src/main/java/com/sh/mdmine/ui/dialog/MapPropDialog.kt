/*
 * Shows a centred pop-up card for one prop: its icon, name, optional issuer, type, a count or term
 * line, and a scrollable introduction. Every field is read from a nullable PropInfo, so a null
 * info shows a card with empty labels rather than failing. The only state is the introduction's
 * scroll position, and closing is left to the caller's onDismissRequest.
 */
package com.sh.mdmine.ui.dialog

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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorFF9A4E
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.mine.bean.PropInfo

@Composable
fun MapPropDialog(
    info: PropInfo?,
    onDismissRequest:()->Unit
) {
    AnyPopDialog(
        onDismissRequest = { onDismissRequest() },
        properties = AnyPopDialogProperties(direction = DirectionState.CENTER)
    ) {

        // Created inside the dialog content and used only by the introduction text, so that text
        // keeps its scroll position across recompositions.
        val state = rememberScrollState()

        Column(
            modifier = Modifier
                .size(width = 275.dp, height = 368.dp)
                .background(
                    color = color303030,
                    RoundedCornerShape(13.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            VerticalSpace(30.dp)
            // FillBounds stretches the icon to the full 107dp square, so a non-square image is
            // distorted rather than cropped.
            ShImage(
                url = FileUrlUtil.joinUrl(info?.icon),
                modifier = Modifier.size(107.dp).clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.FillBounds
            )
            VerticalSpace(14.dp)
            Text(
                text = info?.name ?: "",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp
            )
            VerticalSpace(8.dp)
            // When info is null, info?.issuerName is also null, so the issuer line and its 16dp
            // gap are hidden. They are also hidden when the issuer name is empty.
            if (!info?.issuerName.isNullOrEmpty()) {
                Text(
                    text = info?.issuerName ?: "",
                    color = colorFF9A4E,
                    fontSize = 12.sp
                )
                VerticalSpace(16.dp)
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "类型：${info?.typeName ?: ""}",
                    color = ZjmsPlatformTheme.colors.text3Color,
                    fontSize = 12.sp
                )
                // A non-null stockUnit proves that info is non-null, which lets the block below
                // read info without safe calls.
                if (info?.stockUnit != null) {
                    HorizontalSpace(64.dp)
                    // A stockUnit of "2" shows the remaining count, whatever isForever holds.
                    val countText = when {
                        (info.stockUnit == "2") -> {//数量
                            "数量：${info.remainCount}"
                        }
                        // The comparison with true lets a null isForever fall through to else. For
                        // example, stockUnit "1" with isForever null shows "期限：" followed by
                        // remainTimeShowText.
                        info.isForever==true->{//永久
                            "期限：永久"
                        }
                        else->{//天数
                            "期限：${info.remainTimeShowText}"
                        }
                    }
                    Text(
                        text = countText,
                        color = ZjmsPlatformTheme.colors.text3Color,
                        fontSize = 12.sp
                    )
                }
            }
            VerticalSpace(12.dp)
            // The fixed 115dp height plus verticalScroll keeps a long introduction inside the
            // fixed 275x368dp card instead of pushing the bottom spacer out.
            Text(
                text = "简介：${info?.introduction ?: ""}",
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(115.dp)
                    .verticalScroll(state),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp
            )
            VerticalSpace(30.dp)
        }
    }
}
