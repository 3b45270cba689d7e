/*
 * Shows the drafts box screen, which lists the saved drafts held in the view model's
 * `viewStates.articles`, each rendered by `DraftsItem`. Opening a draft routes it back into the
 * publish flow, and clearing all drafts or deleting one goes through a confirmation dialog first.
 * `ArticleDraftsPage` turns item callbacks into `ArticleDraftsIntent`s or navigation. Each
 * dialog's visibility is a local remembered boolean that is set by a tap and reset by every dialog
 * outcome.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.consts.PublishAction
import com.sh.bridge.consts.PublishFrom
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.storage.entity.Article
import com.sh.bridge.ui.component.CommonPageWithEasyTitle
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.core.base.ReportLogIntent
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdcommunity.R
import com.sh.mdcommunity.viewmodel.ArticleDraftsIntent
import com.sh.mdcommunity.viewmodel.ArticleDraftsViewModel

@Composable
fun ArticleDraftsPage(
    navHostController: NavHostController, vm: ArticleDraftsViewModel = hiltViewModel()
) {
    // Controls the clear-all dialog: the title's "清空" action sets it, and confirm, cancel and
    // dismiss all reset it.
    val state = remember {
        mutableStateOf(false)
    }

    // Keyed on `Unit`, the effect runs once when the page enters composition and its `onDispose`
    // runs when the page leaves. The open and close log intents therefore pair up around the
    // page's lifetime instead of firing on every recomposition.
    DisposableEffect(Unit) {
        vm.dispatch(ReportLogIntent("ARTICLE_DRAFTS_OPEN"))
        onDispose {
            vm.dispatch(ReportLogIntent("ARTICLE_DRAFTS_CLOSE"))
        }
    }

    CommonPageWithEasyTitle(
        navHostController, "草稿箱", rightContent = {
            if (vm.viewStates.articles.isNotEmpty()) {
                // The clear action is composed only while at least one draft exists, so an empty
                // drafts box offers nothing to clear.
                Text(
                    text = "清空",
                    color = ZjmsPlatformTheme.colors.text5Color,
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .shSingleClickable {
                            state.value = true
                        },
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }, reportKeyTitleRight = "ARTICLE_DRAFTS_BACK_CLICK"
    ) {
        // With no drafts, the `Empty` placeholder is shown at the top start instead of the list.
        if (vm.viewStates.articles.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Empty()
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are keyed by draft id so each row keeps its own remembered delete-dialog
                // state when the list changes; a null id falls back to an empty-string key.
                items(items = vm.viewStates.articles, key = { it.id ?: "" }) { item ->
                    DraftsItem(item, onDelete = {
                        vm.dispatch(ArticleDraftsIntent.DeleteDraft(it))
                    }, onClick = { article ->
                        val type = PublishAction.entries.firstOrNull {
                            // Finds the `PublishAction` whose numeric `type`, as text, equals the
                            // draft's stored `type` string, and uses `Article` when none matches.
                            // The draft id goes into the route as text, or as an empty string when
                            // it is null, with `PublishFrom.Drafts` as the source.
                            it.type.toString() == article.type
                        } ?: PublishAction.Article
                        navHostController.navigate(
                            CreateRouteUtils.publishArticle(
                                type, PublishFrom.Drafts, article.id?.toString() ?: ""
                            )
                        )
                    })
                    // After the final card only, a 16dp spacer is added as bottom padding. The
                    // check compares each item with the list's last element using `==`.
                    if (item == vm.viewStates.articles.last()) {
                        VerticalSpace(height = 16.dp)
                    }
                }
            }
        }
    }

    // Only `onConfirm` dispatches `ClearDrafts`; cancel and dismiss just hide the dialog.
    if (state.value) {
        CommonDialog(
            title = "是否一键清空草稿箱",
            confirmText = "确定",
            cancelText = "取消",
            onCancel = {
                state.value = false
            },
            onConfirm = {
                vm.dispatch(ArticleDraftsIntent.ClearDrafts)
                state.value = false
            },
            onDismiss = {
                state.value = false
            }
        )
    }
}

/**
 * Renders one draft card: the title, a content preview with an optional cover image, an image grid
 * for dynamic posts, the creation time, a type label and a delete icon. Tapping the card calls
 * `onClick`, while the delete icon opens a local confirmation dialog, and `onDelete` is called
 * only when the user confirms.
 */
@Composable
private fun DraftsItem(
    article: Article, onDelete: (Article) -> Unit, onClick: (Article) -> Unit,
) {
    val state = remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable { onClick(article) }
            .padding(horizontal = 18.dp, vertical = 12.dp)
    ) {
        // A null or empty title shows the "[ 无标题 ]" placeholder, so every card has a heading line.
        if (!article.title.isNullOrEmpty()) {
            Text(
                text = article.title.orEmpty(),
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp
            )
        } else {
            Text(
                text = "[ 无标题 ]",
                color = ZjmsPlatformTheme.colors.textPrimary,
                fontSize = 16.sp
            )
        }

        VerticalSpace(height = 8.dp)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            // `weight(1f)` lets the preview take the row width left beside the cover. The text is
            // cut with an ellipsis after 5 lines.
            if (!article.content.isNullOrEmpty()) {
                EmojiText(
                    text = article.content.orEmpty(),
                    color = ZjmsPlatformTheme.colors.text5Color,
                    fontSize = 10.sp,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5
                )
            } else {
                Text(
                    text = "[无内容]",
                    color = ZjmsPlatformTheme.colors.text5Color,
                    fontSize = 10.sp,
                    modifier = Modifier.weight(1f)
                )
            }
            // A cover appears only for `Article` drafts, and the literal text "null" is treated as
            // no cover, just like a null or empty value.
            if (article.type == PublishAction.Article.type.toString() && !article.cover.isNullOrEmpty() && article.cover != "null") {
                HorizontalSpace(width = 24.dp)
                ShImage(
                    url = article.cover.orEmpty(),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(150.dp, 85.dp)
                        .clip(RoundedCornerShape(7.dp))
                )
            }
        }

        // The grid appears only for `Dynamic` drafts. `images` is a comma-separated string, and
        // each piece becomes one square cell in a 3-column grid; for example "a,b,c,d" yields four
        // cells over two rows.
        if (article.type == PublishAction.Dynamic.type.toString() && !article.images.isNullOrEmpty()) {
            VerticalSpace(height = 9.dp)
            VerticalGrid(
                modifier = Modifier.fillMaxWidth(),
                columns = 3,
                verticalSpace = 6.dp,
                horizontalSpace = 6.dp
            ) {
                article.images?.split(",")?.forEach {
                    ShImage(it, modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(7.dp))
                        .aspectRatio(1f), contentScale = ContentScale.Crop)
                }
            }
        }

        VerticalSpace(height = 10.dp)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // A missing `createTime` is passed to `formatFriendly` as 0.
            Text(
                text = DateTimeFormatUtils.formatFriendly(article.createTime ?: 0),
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 10.sp
            )

            HorizontalSpace(width = 8.dp)

            // The label reads "文章" only when the type matches `Article`; every other value,
            // including an unrecognised one, is labelled "动态".
            Text(
                text = if (article.type == PublishAction.Article.type.toString()) "文章" else "动态",
                color = ZjmsPlatformTheme.colors.text5Color,
                fontSize = 10.sp
            )

            FullScreenHorizontalSpace()

            ShIcon(
                painter = painterResource(R.mipmap.community_icon_delete_drafts),
                modifier = Modifier
                    .size(15.dp)
                    .shSingleClickable {
                        // The icon only opens the confirmation dialog below; nothing is deleted at
                        // this point.
                        state.value = true
                    })
        }
    }

    // Confirming calls `onDelete` with this card's draft, which the page turns into a
    // `DeleteDraft` intent. Cancel and dismiss only close the dialog.
    if (state.value) {
        CommonDialog(
            title = "删除后无法恢复，是否删除？",
            confirmText = "确定",
            cancelText = "取消",
            onCancel = {
                state.value = false
            },
            onConfirm = {
                onDelete(article)
                state.value = false
            },
            onDismiss = {
                state.value = false
            }
        )
    }
}
