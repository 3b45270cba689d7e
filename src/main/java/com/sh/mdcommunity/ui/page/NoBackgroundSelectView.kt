/*
 * Draws the publish page's article header and keeps two pieces of local state in step with the
 * caller. The title field mirrors the title passed in, while the cover description lives only here
 * and goes out with every addCover call. The cover image arrives through navigation: showAddCover
 * opens the image selector, which leaves its result on this page's back stack entry, and the
 * DisposableEffect takes it from there and hands the first image to addCover. Every user action
 * leaves through the three callbacks, and what the header shows next comes back in as title, cover
 * and community.
 */
package com.sh.mdcommunity.ui.page

import android.net.Uri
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color181818
import com.sh.bridge.ui.theme.Color303030
import com.sh.bridge.ui.theme.Color535353
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.mdcommunity.R
import com.sh.mutimedia.consts.Keys
import com.sh.mutimedia.viewmodel.ImageSelectorData

// The request code the publish page opens the cover selector with (CameraUtil.showAddCover).
private const val COVER_REQUEST_CODE = 10001

/**
 * The article's header drawn without a card behind it: the community picker, the title input and
 * the cover. changeInput gets (title, true) for each title edit and (title, false) when the
 * community row is tapped; showAddCover opens the cover selector; addCover gets the cover's
 * description and image, (description, null) once the cover is removed.
 */
@Composable
internal fun NoBackgroundSelectView(
    title: String?,
    cover: String?,
    community: CommunityInfo?,
    changeInput: (String, Boolean) -> Unit,
    showAddCover: () -> Unit,
    addCover: (String, Uri?) -> Unit,
) {
    // The cover description is kept only in this state. The caller sees it solely through
    // addCover, and it is cleared when the cover is removed.
    var coverDesc by remember { mutableStateOf(TextFieldValue("")) }
    // The selector hands the picked cover back on this page's back stack entry; it is taken once.
    val entry = LocalLifecycleOwner.current as? NavBackStackEntry
    // Keyed on the entry, so the body runs each time the header enters composition with that
    // entry, which is when a result the selector left on it can be picked up.
    DisposableEffect(entry) {
        val handle = entry?.savedStateHandle
        val picked: List<ImageSelectorData>? = handle?.get(Keys.SELECTED_IMAGES)
        // Only a result tagged with the cover request code is taken. A result carrying another
        // code, or no image list, stays on the handle untouched.
        if (handle != null && picked != null && handle.get<Int>(Keys.REQUEST_CODE) == COVER_REQUEST_CODE) {
            // Both keys are removed before the cover is applied, so running the effect again does
            // not apply the same pick a second time.
            handle.remove<Any>(Keys.SELECTED_IMAGES)
            handle.remove<Any>(Keys.REQUEST_CODE)
            // Only the first picked image is used. An empty list still clears the keys but calls
            // nothing. Example: one picked image with the description field holding "sunset" leads
            // to addCover("sunset", thatUri).
            picked.firstOrNull()?.uri?.let { addCover(coverDesc.text, it) }
        }
        // There is nothing to release, because all the work happens once in the effect body.
        onDispose { }
    }

    // The field follows the title given from outside (a loaded draft) but keeps its own selection
    // while the text is the same.
    var titleField by remember { mutableStateOf(TextFieldValue(title.orEmpty())) }
    // The title parameter wins. When it differs from the field, the field is replaced and the
    // cursor put at the end. Example: a draft loads "Trip" while the field holds "", so the field
    // becomes "Trip" with selection 4..4. Because of this, the caller must pass each edit back as
    // title, or the next recomposition restores the old text.
    if (titleField.text != title.orEmpty()) {
        titleField = TextFieldValue(title.orEmpty(), TextRange(title.orEmpty().length))
    }

    Column(Modifier.fillMaxWidth()) {
        VerticalSpace(height = 10.dp)
        // A tap anywhere on the row asks for the community picker. It passes the current title
        // with false, so the caller can tell the tap apart from an edit.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shSingleClickable { changeInput(titleField.text, false) }
                .padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a community chosen, the row shows its icon and name. Without one, it shows the
            // generic icon and the prompt.
            if (community != null) {
                ShImage(
                    FileUrlUtil.joinUrl(community.icon),
                    modifier = Modifier
                        .size(23.dp)
                        .clip(RoundedCornerShape(7.dp)),
                    contentScale = ContentScale.Crop
                )
                HorizontalSpace(space = 9.dp)
                // weight(1f) lets the label take the free width, which pushes the arrow icon to
                // the row's end in both branches.
                Text(
                    modifier = Modifier.weight(1f),
                    text = community.name ?: "",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 13.sp
                )
            } else {
                ShIcon(
                    painter = painterResource(R.mipmap.community_ic_publish_select_community),
                    modifier = Modifier.size(20.dp)
                )
                HorizontalSpace(space = 8.dp)
                Text(
                    modifier = Modifier.weight(1f),
                    text = "选择社区",
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 13.sp
                )
            }
            ShIcon(
                painter = painterResource(R.mipmap.community_ic_publish_select_community_arrow),
                modifier = Modifier.size(9.dp, 15.dp)
            )
        }
        VerticalSpace(height = 9.dp)
        HorizontalDivider(Modifier.padding(horizontal = 13.dp), thickness = 1.dp, color = Color535353)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 16.dp)
        ) {
            EditText(
                titleField,
                {
                    // The new value is stored locally before it is reported, and true marks it as
                    // a title edit rather than the community tap.
                    titleField = it
                    changeInput(it.text, true)
                },
                Modifier
                    .padding(top = 21.dp)
                    .weight(1f),
                maxLength = 30,
                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                filters = mutableListOf(NoInputSpaceFilter()),
                singleLine = true,
                contentAlignment = Alignment.TopStart,
                placeholder = {
                    Text(text = "请输入标题（2~30字）", color = ZjmsPlatformTheme.colors.textHint, fontSize = 16.sp)
                }
            )
        }
        HorizontalDivider(Modifier.padding(horizontal = 13.dp), thickness = 1.dp, color = Color535353)
        VerticalSpace(22.dp)
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.padding(horizontal = 20.dp)) {
                Text(text = "封面设置", color = ZjmsPlatformTheme.colors.text1Color, fontSize = 17.sp)
                VerticalSpace(8.dp)
                Text(text = "添加封面可获得更多推荐", color = ZjmsPlatformTheme.colors.textHint, fontSize = 12.sp)
            }
            FullScreenHorizontalSpace()
            // The width is fixed and the height follows from the ratio: 154 / 1.7772512 gives
            // about 86.6dp.
            Box(
                Modifier
                    .padding(horizontal = 17.dp)
                    .width(154.dp)
                    .aspectRatio(1.7772512f)
                    .clip(RoundedCornerShape(3.dp))
                    .background(ZjmsPlatformTheme.colors.cardBackground2)
            ) {
                // cover holds a Uri string. With one, the image fills the box and a delete icon
                // sits in its top end corner. Without one, the whole box is a button that opens
                // the selector.
                if (!cover.isNullOrEmpty()) {
                    ShImage(Uri.parse(cover), Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    ShIcon(
                        painterResource(com.sh.bridge.R.mipmap.community_icon_publish_img_del),
                        Modifier
                            .size(size = 18.dp)
                            .align(Alignment.TopEnd)
                            .shSingleClickable {
                                // Removing the cover also drops its description, both here and at
                                // the caller, which receives ("", null).
                                coverDesc = TextFieldValue("")
                                addCover("", null)
                            }
                    )
                } else {
                    // The picked image does not come back through this click. It returns later
                    // through the effect above.
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(color = Color303030)
                            .shSingleClickable { showAddCover() },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ShIcon(painterResource(com.sh.bridge.R.mipmap.community_ic_add_cover), Modifier.size(size = 23.dp))
                        VerticalSpace(6.dp)
                        Text(text = "添加封面", color = Color181818, fontSize = 15.sp)
                    }
                }
            }
        }
        // A cover may carry a short description.
        if (!cover.isNullOrEmpty()) {
            EditText(
                coverDesc,
                {
                    // Each description edit resends the cover as well, parsed again from cover, so
                    // the caller always gets the description and the image as a pair.
                    coverDesc = it
                    addCover(it.text, Uri.parse(cover))
                },
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                maxLength = 20,
                textStyle = TextStyle(color = Color.White, fontSize = 13.sp),
                singleLine = true,
                placeholder = {
                    Text(text = "封面描述（选填）", color = ZjmsPlatformTheme.colors.textHint, fontSize = 13.sp)
                }
            )
        }
        VerticalSpace(22.dp)
        // The header closes with the same inset divider used between its rows.
        HorizontalDivider(Modifier.padding(horizontal = 13.dp), thickness = 1.dp, color = Color535353)
    }
}
