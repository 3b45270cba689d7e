package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorFF9A4E
import com.sh.bridge.util.FileUrlUtil

@Composable
fun GoodsDetailDialog(
    cover: String,
    name: String,
    mapName: String,
    desc: String,
    onDismissRequest: () -> Unit,
) {
    AnyPopDialog(
        onDismissRequest = { onDismissRequest() },
        properties = AnyPopDialogProperties(
            gravity = DirectionState.CENTER,
        ),
    ) {
        // Remembered so the description keeps its scroll position across recompositions.
        val scroll = rememberScrollState()
        // Fixed 275x341 dp card. Padding comes after background, so the rounded background spans
        // the whole card while content stops 30 dp above its bottom.
        Column(
            Modifier
                .size(width = 275.dp, height = 341.dp)
                .background(color303030, RoundedCornerShape(13.dp)).padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixed heights before the description add to 33+107+12+6+24 = 182 dp. Of the 311 dp
            // left inside the padding, the description gets about 129 dp minus the two title
            // lines.
            VerticalSpace(33.dp)
            // FillBounds stretches the cover to the 107 dp square without keeping its aspect
            // ratio.
            ShImage(
                FileUrlUtil.joinUrl(cover),
                Modifier
                    .size(107.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.FillBounds,
            )
            VerticalSpace(12.dp)
            Text(text = name, color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp)
            VerticalSpace(6.dp)
            Text(text = mapName, color = colorFF9A4E, fontSize = 12.sp)
            VerticalSpace(24.dp)
            // Description fills the remaining height and scrolls when it overflows
            Text(
                text = "简介：$desc",
                Modifier
                    .padding(horizontal = 23.dp)
                    .fillMaxWidth()
                    .weight(1F)
                    .verticalScroll(scroll),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }
}
