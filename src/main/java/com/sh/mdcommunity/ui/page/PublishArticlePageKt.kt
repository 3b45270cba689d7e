/*
 * Builds the body of the publish screen for dynamics and articles, plus the cover picker used by
 * articles. Each composable reads its data from `model.viewStates` and sends every user edit back
 * as a `PublishArticleIntent` through `model.dispatch`, so nothing on screen is changed locally.
 * Header and footer sizes are measured on the fly into saveable state and then subtracted to size
 * the editor. The outer column's height, the editor's offset and the editor's focus are written
 * into state objects owned by the caller. The cover picker registers a selector callback under
 * code 10002 and opens the selector with that same code; the picked image then goes on to the clip
 * page.
 */
package com.sh.mdcommunity.ui.page

import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.filter.NoInputSpaceFilter
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.ui.component.FilterRow
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.Color535353
import com.sh.mdcommunity.viewmodel.PublishArticleIntent
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.sh.bridge.R
import com.sh.bridge.cache.ClipCache
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.Color181818
import com.sh.bridge.ui.theme.Color303030
import com.sh.mutimedia.ktx.imageSelectorForResult
import com.sh.mutimedia.ktx.navigateImageSelector

// Body of the publish article screen: a scrollable column holding the header fields (dynamic
// images, community selector, type filter, title), the editor and the article cover. The editor's
// minimum height is whatever is left of the first measured height after the header and the footer.
@Composable
internal fun BoxWithConstraintsScope.PublishArticleEditorContent(
    density: Density,
    bodyHeight: MutableIntState,
    scrollState: ScrollState,
    editorOffset: MutableIntState,
    requester: FocusRequester,
    editorFocused: MutableState<Boolean>,
    model: PublishArticleViewModel,
    view: WebView?,
    action: PublishAction,
    controller: NavHostController
) {
    var topHeight by rememberSaveable {
        mutableIntStateOf(0)
    }
    var bottomHeight by rememberSaveable {
        mutableIntStateOf(0)
    }
    var savedMaxHeight by rememberSaveable {
        mutableFloatStateOf(0f)
    }
    // Keeps the first positive `maxHeight` in dp and survives recreation through
    // `rememberSaveable`, so later changes to the constraints leave the editor's minimum height
    // alone.
    if (savedMaxHeight == 0f && maxHeight > 0.dp) savedMaxHeight = maxHeight.value
    // For example, a saved 800dp, a header of 300px and a footer of 100px at density 2 give 800 -
    // 150 - 50 = 600dp. If the header and footer are taller than the saved height, the result is
    // clamped to 0dp.
    val minHeight = with(density) {
        (savedMaxHeight.takeIf { it > 0f }?.dp ?: maxHeight) - topHeight
            .toDp() - bottomHeight.toDp()
    }.coerceAtLeast(0.dp)
    // `onSizeChanged` sits before `verticalScroll`, so `bodyHeight` gets the visible viewport
    // height, not the height of the scrolled content.
    Column(
        Modifier
            .fillMaxSize()
            .onSizeChanged { bodyHeight.intValue = it.height }
            .verticalScroll(scrollState)) {
        // The header reports its full height here, and the divider at the end of this column also
        // writes `topHeight`; whichever callback reports last sets the value used for `minHeight`.
        Column(modifier = Modifier.onSizeChanged { topHeight = it.height }) {
            VerticalSpace(height = 10.dp)
            // The image strip and its 23dp gap are shown only when publishing a dynamic.
            if (action == PublishAction.Dynamic) {
                AddDynamicImages(controller, model.viewStates.dynamicImages.orEmpty()) {
                    model.dispatch(PublishArticleIntent.ChangeDynamicImage(it))
                }
                VerticalSpace(height = 23.dp)
            }
            SelectCommunity(controller, model.viewStates.selectedCommunity)
            VerticalSpace(height = 9.dp)
            // The type filter appears only once a community is chosen; otherwise a 3dp gap
            // replaces the filter and its 9dp spacer, which changes the header height.
            if (model.viewStates.selectedCommunity != null) {
                FilterRow(
                    Modifier.padding(start = 17.dp),
                    listOf(ArticleType.TITTLE_TATTLE, ArticleType.STRATEGY_GUIDE),
                    selectedMapping = {
                        it == model.viewStates.articleType
                    },
                    selected = { articleType, _ ->
                        model.dispatch(PublishArticleIntent.ChangeArticleType(articleType))
                    },
                    titleMapping = {
                        it.content
                    })
                VerticalSpace(height = 9.dp)
            } else {
                VerticalSpace(height = 3.dp)
            }
            HorizontalDivider(
                Modifier.padding(horizontal = 13.dp),
                thickness = 1.dp,
                color = Color535353
            )
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 16.dp)) {
                // The title is capped at 30 characters and `NoInputSpaceFilter` is applied. The
                // 21dp top padding inside the 50dp row pushes the single line of text down toward
                // the divider.
                EditText(
                    model.viewStates.title,
                    {
                        model.dispatch(PublishArticleIntent.InputTitle(it))
                    },
                    Modifier
                        .padding(top = 21.dp)
                        .weight(1f)
                        .fillMaxHeight(), textStyle = TextStyle(
                        color = Color.White, fontSize = 16.sp
                    ), filters = arrayListOf(NoInputSpaceFilter()), maxLength = 30,
                    singleLine = true, contentAlignment = Alignment.TopStart,
                    placeholder = {
                        Text(
                            text = when (action) {
                                // Only the dynamic placeholder marks the title as optional; both
                                // placeholders state the 2 to 30 character range.
                                PublishAction.Dynamic -> "请输入标题（2~30字，选填）"
                                PublishAction.Article -> "请输入标题（2~30字）"
                            }, color = ZjmsPlatformTheme.colors.textHint, fontSize = 16.sp
                        )
                    }
                )
            }
            HorizontalDivider(
                Modifier
                    .padding(horizontal = 13.dp)
                    .onGloballyPositioned {
                        // Records the divider's top edge within the header column, which leaves
                        // out the divider's own 1dp thickness.
                        topHeight = it.positionInParent().y.toInt()
                    },
                thickness = 1.dp,
                color = Color535353
            )
        }
        VerticalSpace(height = 8.dp)
        // `view` is force-unwrapped, so the caller must pass a non-null `WebView` or a
        // `NullPointerException` is thrown here.
        ArticleEditor(Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
            .focusable()
            .padding(horizontal = 16.dp)
            .onGloballyPositioned {
                // Stores the editor's y position inside the scrolling column. This is an offset
                // within the content, not within the screen, so it does not change as
                // `scrollState` scrolls.
                editorOffset.intValue = it.positionInParent().y.toInt()
            }
            .focusRequester(requester)
            .onFocusChanged { focusState ->
                handleEditorFocus(model, editorFocused, focusState)
            }
            .clickable {
                // A tap sends `EditorGetFocus` to the model. Focus changes coming from `requester`
                // are passed on separately through `handleEditorFocus`, which also updates
                // `editorFocused`.
                model.dispatch(PublishArticleIntent.EditorGetFocus)
            }, view!!)
        // For dynamics this column stays empty, so `bottomHeight` becomes 0 and the editor takes
        // everything below the header.
        Column(Modifier.onSizeChanged { bottomHeight = it.height }) {
            if (action == PublishAction.Article) {
                HorizontalDivider(
                    Modifier.padding(horizontal = 13.dp),
                    thickness = 1.dp,
                    color = Color535353
                )
                VerticalSpace(22.dp)
                AddArticleCover(controller, model.viewStates.articleCover) {
                    model.dispatch(PublishArticleIntent.DeleteCover)
                }
                VerticalSpace(22.dp)
            }
        }
    }
}

// Article cover area: a picker when no cover is set,
// otherwise the chosen image with a delete control.
@Composable
internal fun AddArticleCover(
    controller: NavHostController,
    uri: Uri?,
    onDeleteImage: () -> Unit
) {
    // Keyed on `Unit`, so the selector callback is registered once while this composable stays in
    // composition. The dispose block is empty.
    DisposableEffect(key1 = Unit) {
        // A picked image is sent to the clip page before it becomes the cover
        imageSelectorForResult(
            controller,
            10002
        ) {
            // Only the first picked image is used. Its uri is stored in `ClipCache` and also
            // passed, escaped by `Uri.encode`, as the `image` query value of the clip page route.
            if (it.isNullOrEmpty().not()) {
                ClipCache.setClipImage(it[0].uri ?: Uri.EMPTY)
                controller.navigate("/mutimedia/ClipImagePage?image=${Uri.encode(it[0].uri.toString())}")
            }
        }
        onDispose {
        }
    }
    Row(
        Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "封面设置",
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 17.sp
            )
            VerticalSpace(8.dp)
            Text(
                text = "添加封面可获得更多推荐",
                color = ZjmsPlatformTheme.colors.textHint,
                fontSize = 12.sp
            )
        }
        FullScreenHorizontalSpace()
        // A 154dp width with this aspect ratio gives a tile about 154 / 1.7772512 ≈ 86.65dp high,
        // with corners clipped to 3dp.
        Box(
            Modifier
                .padding(horizontal = 17.dp)
                .width(154.dp)
                .aspectRatio(1.7772512f)
                .clip(RoundedCornerShape(3.dp))
                .background(ZjmsPlatformTheme.colors.cardBackground2),
            contentAlignment = Alignment.TopStart
        ) {
            // With a cover set, the image is cropped to fill the tile and the delete icon in the
            // top-end corner calls `onDeleteImage`. The caller turns that into a `DeleteCover`
            // intent.
            if (uri != null) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ShImage(uri, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    ShIcon(
                        painterResource(R.mipmap.community_icon_publish_img_del),
                        Modifier
                            .size(size = 18.dp)
                            .align(Alignment.TopEnd)
                            .shSingleClickable { onDeleteImage() }
                    )
                }
            } else {
                // Without a cover, the whole tile is clickable and opens the selector with the
                // 10002 code registered in the effect above, so the pick comes back to that
                // callback.
                Column(Modifier
                    .fillMaxSize()
                    .background(color = Color303030)
                    .shSingleClickable {
                        controller.navigateImageSelector(
                            1,
                            10002
                        )
                    },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    ShIcon(painterResource(R.mipmap.community_ic_add_cover), Modifier.size(size = 23.dp))
                    VerticalSpace(6.dp)
                    Text(text = "添加封面", color = Color181818, fontSize = 15.sp)
                }
            }
        }
    }
}
