/*
 * Shows an age-rating notice inside a fixed-size H_BaseDialog. The notice body is a BoxScope
 * lambda run inside a full-size Box, and both closing paths go to the caller's onDismiss.
 */
package com.sh.bridge.ui.dialog.h

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color878787
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size

/**
 * A BoxScope extension lambda rather than a function, so it can only be invoked where a BoxScope
 * receiver exists, as in the Box inside H_LimitAgeDialog.
 */
val limitAgeContent: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Spacing is symmetric: 12dp above and below the title, 20dp above and below the body.
        VerticalSpace(12.dp)
        Text(
            text = "适龄提示",
            color = Color.White,
            fontSize = 12.sp,
        )
        VerticalSpace(12.dp)
        // The 1dp side padding keeps the divider just inside the edges.
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .fillMaxWidth(),
            thickness = 1.dp,
            color = color878787,
        )

        VerticalSpace(20.dp)
        // Five numbered points cover the 12+ rating, real-name checks, minors' play hours, paid
        // items being closed to minors, and map updates; the embedded double newlines put a blank
        // line between points.
        Text(
            text = "1、本游戏是一款移动端指尖魔兽地图对战游戏，适用于年满12周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品；\n" +
                    "\n" +
                    "2、游戏致力于打破场景限制，让经典RPG对战触手可及！我们通过移动端技术革新，将PC端RPG地图玩法浓缩于方寸屏幕间，随时随地享受RPG地图的战术魅力；\n" +
                    "\n" +
                    "3、根据国家相关要求，游戏中有用户实名认证系统，未实名认证的用户不可进入游戏；认证为未成年人的用户除周五、周六、周日及法定节假日每日20时至21时外其他时间均不可进入游戏；\n" +
                    "\n" +
                    "4、游戏中的部分玩法和道具需要付费。未成年用户不可进行付费；\n" +
                    "\n" +
                    "5、游戏会经常更新经典与创新的地图，更汇聚开发者共创的塔防、生存、MOBA等创新玩法。独家采用智能地图推荐系统，根据玩家偏好精准推送内容，保证新鲜体验；无论你是老玩家重拾青春，还是新生代探索RPG乐趣，《指尖魔兽》都是你随身携带的战术沙盘。",
            modifier = Modifier
                .padding(horizontal = 13.dp)
                .fillMaxWidth(),
            color = Color.White,
            fontSize = 8.sp,
        )
        VerticalSpace(20.dp)

    }
}

@Composable
fun H_LimitAgeDialog(onDismiss: () -> Unit) {
    // Fixed 313 by 293 dp size; both dismiss flags are passed as false, and the close click and
    // onDismiss both call the caller's onDismiss.
    H_BaseDialog(
        modifier = Modifier.size(width = 313.dp, height = 293.dp),
        onCloseClick = { onDismiss() },
        dismissOnBackPress = false,
        dismissOnClickOutside = false,
        onDismiss = { onDismiss() },
    ) {
        // This Box supplies the BoxScope receiver that limitAgeContent needs.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            limitAgeContent()
        }
    }
}
