/*
 * Draws a circular avatar image with an optional frame layered over it, in two variants. Each
 * variant picks one of three branches from the frame string: no frame, an SVGA animation when the
 * string ends in "svga", or a static image otherwise. The frame URL goes through
 * FileUrlUtil.joinUrl, while the avatar model is passed as given. AvatarBox sizes and clips its
 * outer box to the frame's extent, while AvatarBox2 keeps the outer box at avatar size and lets
 * the frame draw beyond it.
 */
package com.sh.bridge.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.sh.baseui.svga.SVGAImageViewFromUrl
import com.sh.bridge.ktx.avatarFrameRate
import com.sh.bridge.util.FileUrlUtil

/**
 * The alias parameters form default chains, so only the last of each chain is read: radius for
 * size, headFrameUrl for the frame and model for the image. For example, passing avatarFrame =
 * "x.svga" together with frameUrl = "y.png" draws y.png, because frameUrl is later in the chain
 * and flows on to headFrameUrl.
 */
@Composable
fun AvatarBox(
    size: Int = 32,
    avatarFrame: String? = null,
    avatar: String = "",
    modifier: Modifier = Modifier,
    radius: Int = size,
    border: String? = avatarFrame,
    frameUrl: String? = border,
    borderImg: String? = frameUrl,
    avatarBorder: String? = borderImg,
    borderAvatar: String? = avatarBorder,
    headFrameUrl: String? = borderAvatar,
    url: String = avatar,
    avatarUrl: String = url,
    coverImage: String = avatarUrl,
    headFrontUrl: String = coverImage,
    model: String = headFrontUrl,
) {
    // These shadow the parameters, so the body below reads only the resolved values.
    val size = radius
    val avatarFrame = headFrameUrl
    val avatar = model
    // The caller's modifier is applied before the size, so a size set by the caller constrains
    // this one, and the clip keeps the frame inside the box.
    Box(
        modifier = Modifier.then(modifier)
            .size(size.avatarFrameRate().dp)  // 放大framework
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        // Both null and "" mean no frame, so only the avatar is drawn.
        if (avatarFrame.isNullOrEmpty()) {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp)  // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
        } else if (avatarFrame != null && avatarFrame.endsWith("svga")) {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp)  // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
            // Box draws later children on top, so the frame covers the avatar. The suffix match is
            // case-sensitive, so "frame.SVGA" falls through to the static-image branch.
            SVGAImageViewFromUrl(
                url = FileUrlUtil.joinUrl(avatarFrame),
                modifier = Modifier.fillMaxSize()
            )
        } else {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp)  // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
            // The static frame fills the whole outer box, which is larger than the avatar only if
            // avatarFrameRate() returns more than size.
            AsyncImage(
                model = FileUrlUtil.joinUrl(avatarFrame),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

// 外层按头像尺寸，不裁剪；头像框以 requiredSize 放大绘制
@Composable
fun AvatarBox2(
    size: Int,
    avatarFrame: String?,
    avatar: String,
    modifier: Modifier = Modifier,
) {
    // Here size.dp comes before the caller's modifier, so it takes precedence over any size in
    // that modifier, and this box is not clipped.
    Box(
        modifier = Modifier
            .size(size.dp)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        if (avatarFrame.isNullOrEmpty()) {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp) // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
        } else if (avatarFrame != null && avatarFrame.endsWith("svga")) {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp) // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
            // requiredSize ignores the parent's avatar-sized constraints, so the frame is laid out
            // at the avatarFrameRate() size, centered on the avatar, and may extend past the box.
            SVGAImageViewFromUrl(
                url = FileUrlUtil.joinUrl(avatarFrame),
                modifier = Modifier
                    .requiredSize(size.avatarFrameRate().dp)
                    .clipToBounds()  // 防止小图溢出！！
            )
        } else {
            AsyncImage(
                model = avatar,
                contentDescription = "",
                modifier = Modifier
                    .size(size.dp) // 正常头像
                    .clip(CircleShape)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )
            // This uses the same layout as the SVGA branch, for frames loaded as a plain image.
            AsyncImage(
                model = FileUrlUtil.joinUrl(avatarFrame),
                contentDescription = "",
                modifier = Modifier
                    .requiredSize(size.avatarFrameRate().dp)
                    .clipToBounds()  // 防止小图溢出！！
            )
        }
    }
}
