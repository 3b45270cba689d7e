package com.sh.mdmine.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.baseui.text.ExpandableText
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.VIPBox

// Lays out a product's cover, name, type, map, description and badges, and opens the detail dialog.
@Composable
private fun GoodsInfo(
    name: String,
    cover: String,
    type: String,
    mapName: String,
    desc: String,
    hasDiscount: Boolean,
    isNewProduct: Boolean
) {
    // Set by the expand click and cleared by the dialog's dismiss; the dialog is composed only
    // while this is true.
    val showDetail = remember { mutableStateOf(false) }
    // Written from onTextLayout after each layout and read for expandButtonText, so the label
    // follows the measured text rather than the string length.
    val ellipsizedState = remember { mutableStateOf(false) }

    Column {
        ShImage(
            cover,
            Modifier
                .size(107.dp)
                .clip(RoundedCornerShape(13.dp))
                .align(Alignment.CenterHorizontally),
            ContentScale.Crop,
            "商品图片"
        )

        VerticalSpace(28.dp)

        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its 7dp gap are added together, so the name starts flush left when
            // there is no icon.
            if (isNewProduct) {
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_new_product),
                    contentDescription = "",
                    modifier = Modifier
                        .width(25.dp)
                        .height(13.dp)
                )

                HorizontalSpace(7.dp)
            }

            // weight(1F) gives the name only the width left after the icon and badge, so a long
            // name is ellipsized instead of pushing the badge out of the row.
            Text(
                text = name,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.weight(1F),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            if (hasDiscount) {
                VIPBox("9")
            }
        }

        VerticalSpace(15.dp)

        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "类型：${type}",
                color = colorAEAEAE,
                fontSize = 12.sp
            )

            HorizontalSpace(46.dp)

            Text(
                "地图：${mapName}",
                color = colorAEAEAE,
                fontSize = 12.sp
            )

        }

        VerticalSpace(18.dp)

        ExpandableText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            text = AnnotatedString.Builder().apply {
                // The label prefix sits in the same string as the description, so it counts toward
                // the two-line limit.
                append("商品简介：")
                append(desc)

            }.toAnnotatedString(),
            textColor = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 12.sp,
            maxLines = 2,
            expandButtonText = if (ellipsizedState.value) "...全部" else "",
            expandButtonTextColor = color56A3C0,
            onTextLayout = remember {
                {
                    val mLayout = it
                    // The expand label shows only when the last laid-out line was cut off, so
                    // short descriptions that fit in two lines get no "...全部" button.
                    ellipsizedState.value = mLayout.isLineEllipsized(mLayout.lineCount - 1)
                }
            },
            onExpandClick = remember {
                {
                    showDetail.value = true
                }
            }
        )

        if (showDetail.value) {
            GoodsDetailDialog(
                cover = cover,
                name = name,
                mapName = mapName,
                desc = desc,
                onDismiss = remember {
                    { showDetail.value = false }
                }
            )
        }
    }
}
