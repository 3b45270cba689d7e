/*
 * Draws a fixed-ratio preview card for a prop described by a RenderStyle, choosing one of four
 * layouts by comparing style.type with PropShowType values. An optional background image is
 * stacked first in a Box, and the chosen layout is drawn above it. Service props show an icon with
 * name, type, count and a three-line description whose ellipsis suffix forwards clicks to
 * onAllClick. Head frames wrap the cached user's avatar. Room list and room frames build RoomInfo
 * or RoomData.Place objects from the cached user and the style, and hand them to composables
 * reached through a Hilt entry point, with landscape checks changing sizes or simplifying layouts.
 */
package com.sh.mdmine.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.PlayerInfo
import com.sh.commondata.api.common.bean.RoomData
import com.sh.commondata.api.common.bean.RoomInfo
import com.sh.commondata.api.common.bean.RoomUserInfo
import com.sh.commondata.api.mine.bean.RenderStyle
import com.sh.core.utils.CommonUtil
import com.sh.mdmine.R
import com.sh.mdmine.consts.PropShowType
import com.sh.mdmine.di.mine.ModuleComposeEntryPoint
import dagger.hilt.android.EntryPointAccessors

/**
 * onAllClick is invoked only from the service description, and only while that text is cut off by
 * the three-line limit.
 */
@Composable
fun PlatformPropPreview(style: RenderStyle?, onAllClick: () -> Unit) {
    // Height follows width at 163/375, so a 375dp wide card is 163dp tall and a 750dp wide card is
    // 326dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 163f)
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        // Box stacks children in call order, so the background image drawn here sits under every
        // branch below; a null style or null backgroundImage skips it.
        style?.backgroundImage?.let {
            ShImage(
                FileUrlUtil.joinUrl(it),
                Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        val context= LocalContext.current
        // The entry point is looked up from the application context on every recomposition;
        // mapEntry supplies the GetRoomListItem and GetRoomPlaceItem composables used by the two
        // room branches.
        val mapEntry = EntryPointAccessors.fromApplication(
            context,
            ModuleComposeEntryPoint::class.java
        ).mapEntry()
        // The branches are exclusive; a type matching none of the four PropShowType values draws
        // nothing beyond the background image.
        if (style?.type == PropShowType.SERVICE.type){
            // A null or empty propIcon shows the bundled empty-state image stretched over the
            // whole card instead of any prop details.
            if (style?.propIcon.isNullOrEmpty()){
                //服务空状态
                Image(
                    painter = painterResource(id = R.mipmap.bg_mine_service_prop_empty),
                    contentDescription = "服务空预览样式",
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
            }else{
                //服务图片
                if (CommonUtil.isLandscape()) {
                    // Landscape shows only the icon, 86dp and centred, with no name, type, count
                    // or description.
                    ShImage(
                        FileUrlUtil.joinUrl(style?.propIcon),
                        modifier = Modifier
                            .size(86.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // Portrait paints the theme page background across the whole card, over the
                    // style background image drawn earlier.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ZjmsPlatformTheme.colors.pageBackground),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 17.dp, vertical = 7.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            ShImage(
                                FileUrlUtil.joinUrl(style?.propIcon),
                                modifier = Modifier
                                    .size(107.dp)
                                    .clip(RoundedCornerShape(7.dp)),
                                contentScale = ContentScale.FillBounds
                            )

                            HorizontalSpace(10.dp)

                            // weight(1f) gives the text column whatever width remains after the
                            // 17dp side padding, the 107dp icon and the 10dp spacer; its height
                            // matches the icon.
                            Column(
                                modifier = Modifier
                                    .height(107.dp)
                                    .weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                VerticalSpace(height = 9.dp)
                                // orEmpty turns a null name into an empty Text, so the spacing
                                // around it stays the same.
                                val propName = style?.propName.orEmpty()

                                Text(
                                    text = propName,
                                    color = ZjmsPlatformTheme.colors.text1Color,
                                    fontSize = 14.sp
                                )

                                VerticalSpace(height = 6.dp)

                                // The type and count lines are each omitted when their value is
                                // null or empty, which moves the description up.
                                if (!style?.propType.isNullOrEmpty()) {
                                    Text(
                                        text = "类型：" + style?.propType,
                                        color = ZjmsPlatformTheme.colors.text3Color,
                                        fontSize = 12.sp
                                    )
                                }

                                if (!style?.propCount.isNullOrEmpty()) {
                                    Text(
                                        text = "数量：" + style?.propCount,
                                        color = ZjmsPlatformTheme.colors.text3Color,
                                        fontSize = 12.sp,
                                    )
                                }

                                VerticalSpace(height = 6.dp)

                                // The state survives recomposition but resets to false when this
                                // preview leaves composition; it starts false so no suffix is
                                // shown before the first layout.
                                var showFullText by remember { mutableStateOf(false) }

                                val annotatedString = buildAnnotatedString {
                                    // A null desc leaves just the label with nothing after it.
                                    append("简介：${style?.desc ?: ""}")
                                    append()
                                }

                                // The "full text" suffix is shown only when the last line is cut off
                                val onTextLayout: (TextLayoutResult) -> Unit = remember {
                                    {
                                        // Only the last laid-out line is checked: with maxLines =
                                        // 3, a description needing five lines ellipsizes line
                                        // index 2, so the flag becomes true and the next
                                        // recomposition adds the suffix.
                                        showFullText =
                                            it.isLineEllipsized(it.lineCount - 1)
                                    }
                                }

                                // Keyed on onAllClick so a new callback from the caller replaces
                                // the lambda; showFullText is read at click time, so clicks on
                                // fully visible text do nothing.
                                val onClick = remember(onAllClick) {
                                    {
                                        if (showFullText) {
                                            onAllClick()
                                        }
                                    }
                                }

                                // ellipsisText is empty until onTextLayout reports truncation, so
                                // short descriptions get no suffix, while truncated ones end with
                                // the suffix in color56A3C0.
                                ExpandableText(
                                    modifier = Modifier.fillMaxWidth(),
                                    text = annotatedString,
                                    color = ZjmsPlatformTheme.colors.text3Color,
                                    fontSize = 12.sp,
                                    maxLines = 3,
                                    ellipsisText = if (showFullText) "...全文" else "",
                                    ellipsisColor = color56A3C0,
                                    onTextLayout = onTextLayout,
                                    onClick = onClick
                                )
                            }
                        }
                    }
                }
            }
        }else if (style?.type == PropShowType.HEAD_FRAME.type){
            // The avatar uses the cached user's coverImage, with the frame taken from the style's
            // coverImageBorder.
            AvatarBox(
                size = 65,
                border = style?.coverImageBorder,
                model = FileUrlUtil.joinUrl(CacheUserUtils.getCacheUser().coverImage),
                modifier = Modifier
                    .padding(bottom = 6.dp)
                    .align(Alignment.Center)
            )
        }else if (style?.type == PropShowType.ROOM_LIST_FRAME.type){
            // Each getCacheUser() call is made separately for the name and the image.
            val nickName = CacheUserUtils.getCacheUser().nickName
            val coverImage = CacheUserUtils.getCacheUser().coverImage
            val roomUserInfo = RoomUserInfo(
                coverImg = coverImage,
                name = nickName
            )

            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Apart from the style's roomItemBg and the current user as owner, the room fields
                // are fixed values, so every room list preview shows the same password flag, name
                // and player count.
                val roomInfo = RoomInfo(
                    hasPassword = true,
                    itemBg = style?.roomItemBg,
                    mapName = "房间名称",
                    playerCount = 4,
                    owner = roomUserInfo
                )
                // The second argument is 0.65 in landscape and 1 in portrait.
                mapEntry.GetRoomListItem(
                    roomInfo,
                    if (CommonUtil.isLandscape()) 0.65f else 1f
                )
            }
        }else if (style?.type == PropShowType.ROOM_FRAME.type){
            // A Place is assembled by hand, with status "1" and a PlayerInfo copied from the
            // cached user, so the room place composable can render the style's roomPlaceBg around
            // the current user.
            val place = RoomData.Place()
            place.status = "1"

            val playerInfo = PlayerInfo()

            playerInfo.userId = CacheUserUtils.getCacheUser().uid
            playerInfo.name = CacheUserUtils.getCacheUser().nickName
            playerInfo.coverImg = CacheUserUtils.getCacheUser().coverImage

            // Level, play count and play duration are fixed at zero, so the preview never shows
            // the user's real stats.
            playerInfo.userLevel = 0

            playerInfo.playCount = 0

            playerInfo.playDuration = 0

            playerInfo.placeBg = style?.roomPlaceBg

            place.player = playerInfo

            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                // Passed 0.8 in landscape and 1 in portrait, the same orientation check as the
                // room list branch but with a different landscape value.
                mapEntry.GetRoomPlaceItem(
                    place,
                    if (CommonUtil.isLandscape()) 0.8f else 1f
                )
            }
        }

    }
}
