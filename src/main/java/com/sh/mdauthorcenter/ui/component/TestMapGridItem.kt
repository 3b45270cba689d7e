/*
 * Renders one map as a tappable card: a cropped banner image, the name, up to two tag names, a
 * status badge, a one-line description, and a 32dp avatar icon. The outer Box stacks the content
 * Column and the avatar, which it places at the bottom-start corner with 52dp of bottom padding so
 * that it overlaps the content. Tapping anywhere on the card navigates to the detail route for
 * this map's id. Nullable text fields fall back to empty strings, so missing data leaves the text
 * blank.
 */
package com.sh.mdauthorcenter.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.color393C3D
import com.sh.bridge.ui.theme.color49A972
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.mdauthorcenter.R

@Composable
fun TestMapGridItem(navController:NavHostController,map: MapInfo){
    // The background is painted with the 7dp rounded shape, and the clip that follows uses the
    // same shape, so children such as the banner image cannot draw past the rounded corners.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(
            ZjmsPlatformTheme.colors.cardBackground2,
            RoundedCornerShape(7.dp)
        )
        .clip(RoundedCornerShape(7.dp))
        .shSingleClickable {
            // The route embeds map.id through string interpolation, so the id's text form becomes
            // the last path segment.
            navController.navigate("/authorcenter/MapDetail/${map.id}")
        }
        , contentAlignment = Alignment.TopStart) {


        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
        ) {


            // The ratio 550/310 is about 1.77, so a card 310dp wide gets a banner about 175dp
            // tall, and Crop fills that box without distortion. Only the top corners are rounded,
            // which matches the card's outline above the text area.
            ShImage(FileUrlUtil.joinUrl(map.advertiseImg), modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(550f/310f)
                .clip(RoundedCornerShape(
                    topStart = 7.dp,
                    topEnd = 7.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )), contentScale = ContentScale.Crop)
            VerticalSpace(5.dp)
            // The 39dp start padding leaves the name clear of the avatar, which spans 3dp to 35dp
            // from the card's start edge. The name is limited to one line and ellipsized.
            Text(
                text = map.name?:"",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp,
                modifier = Modifier
                    .padding(start = 39.dp, end = 4.dp)
                    .fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,//超出部分文字省略号
                softWrap = false,
                maxLines = 1//限制显示的行
            )
            VerticalSpace(10.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // If tags is null or empty, this block adds neither the spacer nor the text. With
                // two or more tags, only the first two names are shown, joined by a spaced bar,
                // and the rest are ignored.
                map.tags?.let { tags ->
                    if (tags.isNotEmpty()){
                        HorizontalSpace(8.dp)
                        Text(
                            text = if (tags.size > 1) {
                                "${tags[0].name}  |  ${tags[1].name}"
                            } else {
                                // The elvis operator applies to the whole if expression. It only
                                // matters here, in the single-tag case, where a null name becomes
                                // an empty string.
                                tags[0].name
                            }?:"",
                            color = ZjmsPlatformTheme.colors.text3Color,
                            fontSize = 10.sp,)
                    }
                }
                FullScreenHorizontalSpace()
                // The badge is green with white text only when states equals "1". Any other value,
                // including null, gives the dark background with grey text. The height is fixed at
                // 12dp and the width follows the text plus 6dp on each side.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .background(
                            if (map.states == "1") color49A972 else color393C3D,
                            RoundedCornerShape(3.dp)
                        )
                        .padding(horizontal = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = map.statesDesc?:"",
                        color = if (map.states == "1") Color.White else colorAEAEAE,
                        fontSize = 10.sp
                    )
                }
                HorizontalSpace(4.dp)
            }

            VerticalSpace(10.dp)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(horizontal = 8.dp)
            ) {
                // The description icon has a fixed 7 by 9 dp size, so it does not scale with the
                // text next to it.
                ShIcon(
                    painter = painterResource(R.mipmap.home_ic_map_desc),
                    modifier = Modifier.size(7.dp, 9.dp)
                )
                HorizontalSpace(7.dp)
                // fillMaxWidth inside the padded Row makes the ellipsis cut at the card's inner
                // edge rather than letting the text overflow.
                Text(
                    text = map.description?:"",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,//超出部分文字省略号
                    softWrap = false,
                    maxLines = 1, //限制显示的行
                    modifier = Modifier.fillMaxWidth(),

                )
            }

            VerticalSpace(10.dp)

        }

        ///头像
        ShImage(imgUrl = FileUrlUtil.joinUrl(map.icon),modifier = Modifier
            .padding(bottom = 52.dp, start = 3.dp)
            .align(Alignment.BottomStart)
            .size(32.dp)
            .clip(RoundedCornerShape(7.dp)))

    }

}
