package com.sh.mdmine.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.bridge.ui.component.AvatarBox2
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.StrokeButton
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.colorAEAEAE

@Preview
@Composable
private fun PreviewTopIcons() {
    // A local controller lets the preview compose; nothing navigates there.
    val navController = rememberNavController()
    TopIcons(navController, false, 1, 1, false, "地图经验增长值<font color='#00DB6C'>+20%</font>, 有效期还剩<font color='#FF3838'>93小时41分钟</font>", {})
}

@Preview
@Composable
private fun PreviewUserInfoBox() {
    Column {
        UserInfo(rememberNavController(), "", "", "用户昵称", "12345678", false, "Lv.1", true)
    }
}

@Composable
private fun UserInfo(
    controller: NavHostController,
    cover: String,
    coverImageBorder: String,
    nickname: String,
    uid: String,
    member: Boolean,
    level: String,
    teenageMode: Boolean
) {
    // Top applies only to children without their own align; the text column and button override it
    // with CenterVertically.
    Row(
        modifier = Modifier
            .padding(start = 21.dp, end = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AvatarBox2(65, coverImageBorder, cover)
        HorizontalSpace(18.dp)
        // weight(1f) gives this column only the width left after the avatar, spacer and button are
        // measured, so a long nickname shrinks here instead of pushing the button off the row.
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = nickname,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            VerticalSpace(8.dp)
            // The uid is shown as given after the "ID:" prefix, with no formatting.
            Text(
                text = "ID:$uid",
                color = colorAEAEAE,
                fontSize = 14.sp
            )
        }
        // The route string must match a destination registered in the controller's graph, or
        // navigate throws IllegalArgumentException.
        StrokeButton(
            modifier = Modifier
                .align(Alignment.CenterVertically),
            label = "个人中心",
            fontSize = 12.sp,
            beforeIcon = null,
            padding = PaddingValues(horizontal = 9.dp, vertical = 4.dp),
            contentColor = color49A972,
            borderColor = color49A972,
            borderWidth = 1.dp,
            cornerRadius = 12.dp,
            template = "MINE_PAGE_USER_SPACE_CLICK",
            customTemplate = false,
            dataAssemble = null,
            onClick = {
                controller.navigate("/mine/UserSpace")
            }
        )
    }
}
