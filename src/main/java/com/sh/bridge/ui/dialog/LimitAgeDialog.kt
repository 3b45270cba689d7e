/*
 * Shows an age-suitability notice in a centered popup: a 50dp header row with the title and a
 * close icon, a divider, then fixed numbered text inside a rounded card. The composable holds no
 * state of its own. Both the close icon and the popup's dismiss callback lead to the caller's
 * onDismiss, so the caller decides when the dialog leaves the composition.
 */
package com.sh.bridge.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme

/**
 * 适龄提示
 */
@Composable
fun LimitAgeDialog(onDismiss: () -> Unit) {

    // Outside touch and focus are switched off and the popup is centered. The popup's dismissal is
    // forwarded to the caller through a wrapping lambda.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            isOutSideTouchable = false,
            isFocusAble = false,
            popAlignment = DirectionState.CENTER
        ),
        onDismiss = { onDismiss() }
    ) {

        // Padding comes before fillMaxWidth, so the card is inset 17dp on each side of the popup.
        // The clip comes before the background, so the background and all children are bounded by
        // the 13dp rounded corners.
        Column(
            modifier = Modifier
                .padding(horizontal = 17.dp)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(13.dp))
                .background(ZjmsPlatformTheme.colors.cardBackground, RoundedCornerShape(7.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The fixed 50dp Box lets the centered title and the end-aligned icon share one row
            // without pushing each other aside.
            Box(Modifier.fillMaxWidth().height(50.dp)) {

                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "适龄提示",
                    fontSize = 18.sp,
                    color = ZjmsPlatformTheme.colors.text1Color,
                )

                // Padding is applied before size, so the 14dp icon sits 25dp from the right edge.
                // The click modifier comes after size, so it covers only the 14dp icon.
                ShIcon(
                    modifier = Modifier
                        .padding(end = 25.dp)
                        .size(14.dp)
                        .align(Alignment.CenterEnd)
                        .shSingleClickable { onDismiss() },
                    painter = painterResource(id = R.mipmap.ic_close),
                )
            }

            HorizontalDivider(Modifier.fillMaxWidth(), color = ZjmsPlatformTheme.colors.line2)
            VerticalSpace(8.dp)

            // The "\n" joins start each numbered point on its own line. The 17dp horizontal
            // padding matches the card's outer inset.
            Text(
                modifier = Modifier.padding(horizontal = 17.dp).fillMaxWidth(),
                text = "1、本游戏是一款移动端指尖魔兽地图对战游戏，适用于年满12周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品；\n" +
                        "2、游戏致力于打破场景限制，让经典RPG对战触手可及！我们通过移动端技术革新，将PC端RPG地图玩法浓缩于方寸屏幕间，随时随地享受RPG地图的战术魅力；\n" +
                        "3、根据国家相关要求，游戏中有用户实名认证系统，未实名认证的用户不可进入游戏；认证为未成年人的用户除周五、周六、周日及法定节假日每日20时至21时外其他时间均不可进入游戏；\n" +
                        "4、游戏中的部分玩法和道具需要付费。未成年用户不可进行付费；\n" +
                        "5、游戏会经常更新经典与创新的地图，更汇聚开发者共创的塔防、生存、MOBA等创新玩法。独家采用智能地图推荐系统，根据玩家偏好精准推送内容，保证新鲜体验；无论你是老玩家重拾青春，还是新生代探索RPG乐趣，《指尖魔兽》都是你随身携带的战术沙盘。",
                fontSize = 14.sp,
                color = ZjmsPlatformTheme.colors.text1Color,
            )
            VerticalSpace(33.dp)
        }
    }
}
