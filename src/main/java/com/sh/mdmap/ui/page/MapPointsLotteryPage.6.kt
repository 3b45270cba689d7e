package com.sh.mdmap.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.StrokeText
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.mdmap.R
import com.sh.mdmap.viewmodel.LotteryType

/**
 * 操作按钮组
 */
@Composable
private fun DrawButtonGroup(
    text: String,
    bgRes: Int,
    costIcon: Int,
    costText: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The wrapper lambda is kept across recompositions until onClick changes, so the clickable
        // modifier gets the same instance each time.
        val stableOnClick = remember(onClick) { { onClick() } }
        Box(
            modifier = Modifier
                .width(115.dp)
                .height(40.dp)
                .paint(painterResource(bgRes), contentScale = ContentScale.FillBounds)
                .shSingleNoRippleClickable(
                    enabled = enabled,
                    onClick = stableOnClick
                ),
            contentAlignment = Alignment.Center
        ) {
            StrokeText(
                text = text,
                textSize = 16.sp,
                textColor = Color.White,
                strokeColor = Color.Black,
                strokeWidth = 1.dp,
            )
        }

        VerticalSpace(1.dp)

        // The cost row sits 1 dp below the button, centred under it.
        LotteryCostRow(costIcon, costText)
    }
}

// 消耗数量
@Composable
private fun LotteryCostRow(
    iconRes: Int,
    text: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ShImage(
            modifier = Modifier.size(18.dp, 18.dp),
            imgRes = iconRes,
            contentScale = ContentScale.FillBounds
        )
        HorizontalSpace(7.dp)
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp
        )
    }
}

// ========== 辅助函数 ==========

fun lotteryTypeIconRes(single: Boolean, type: LotteryType, selected: Boolean): Int {
    // Order matters. "single" is checked first, so the selected state never affects single icons.
    // COIN is checked before the points branches, so every type other than COIN falls through to a
    // points icon.
    return when {
        single && type == LotteryType.COIN -> {
            R.mipmap.icon_gold_coin_lottery_single
        }

        // Any non-COIN type in single mode lands here, whether or not it is selected.
        single -> {
            R.mipmap.icon_points_lottery_single
        }

        type == LotteryType.COIN && selected -> {
            R.mipmap.icon_gold_coin_lottery_sel
        }

        type == LotteryType.COIN -> {
            R.mipmap.icon_gold_coin_lottery
        }

        // Reached only when single is false and the type is not COIN.
        selected -> {
            R.mipmap.icon_points_lottery_sel
        }

        else -> {
            R.mipmap.icon_points_lottery
        }
    }
}
