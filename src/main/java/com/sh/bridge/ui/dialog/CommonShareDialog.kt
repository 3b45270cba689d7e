/*
 * Builds a bottom-sheet share dialog from a row of share targets, an optional row of article
 * actions and an optional cancel bar. CommonShareDialog holds one remembered boolean and passes
 * its value to AnyPopDialog as isActiveClose; every click handler sets it to true before doing its
 * work. The share handlers pass ShareInfo fields to WxPlatform or QQPlatform, turning nulls into
 * empty strings, and report each result to CommonShareCallback tagged with a SharePlatform. The
 * action handlers only call the host's lambdas; the host decides what editing, deleting, reporting
 * or blocking means.
 */
package com.sh.bridge.ui.dialog

import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.R
import com.sh.bridge.base.LocalActivity
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.share.platform.QQPlatform
import com.sh.bridge.share.platform.WxPlatform
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.bridge.ui.theme.colorBFBFBF
import com.sh.bridge.ui.theme.lineColor
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.StringUtils

/**
 * Entry composable; onDismiss is the only required argument. The default callback's overrides only
 * call super, so it behaves exactly like the interface defaults.
 */
@Composable
fun CommonShareDialog(
    properties: CommonShareDialogProperties = CommonShareDialogProperties(),
    info: ShareInfo? = null,
    callback: CommonShareCallback = object : CommonShareCallback {
        // Delegates to the interface default.
        override fun onSuccess(platform: SharePlatform) {
            super.onSuccess(platform)
        }

        override fun onCancel(platform: SharePlatform) {
            super.onCancel(platform)
        }

        override fun onError(platform: SharePlatform, message: String) {
            super.onError(platform, message)
        }
    },
    showCancelButton: Boolean = true,
    onDismiss: () -> Unit,
    onEdit: () -> Unit = {},
    onDelete: () -> Unit = {},
    onReport: () -> Unit = {},
    onBlack: () -> Unit = {},
    onFriendClick: () -> Unit = {},
) {
    // Read here in composition because the click handlers run later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    // The ComponentActivity that the QQ and QQ Zone share calls require.
    val activity = LocalActivity.current
    // Set to true by any item click to close the dialog
    val closeRequested = remember { mutableStateOf(false) }
    // Reading closeRequested.value here makes this composable recompose when a handler sets it, so
    // AnyPopDialog receives isActiveClose = true.
    AnyPopDialog(
        isActiveClose = closeRequested.value,
        properties = AnyPopDialogProperties(
            directionState = DirectionState.BOTTOM,
        ),
        onDismiss = onDismiss,
    ) {
        // The content receives the same MutableState instance, so writes from its handlers reach
        // the read above.
        CommonShareDialogContent(
            properties = properties,
            showCancelButton = showCancelButton,
            context = context,
            info = info,
            callback = callback,
            activity = activity,
            closeRequested = closeRequested,
            onEdit = onEdit,
            onDelete = onDelete,
            onReport = onReport,
            onBlack = onBlack,
        )
    }
}

/**
 * Layout: share row, then an optional action row chosen by style, then an optional cancel bar.
 * Every clickable item sets closeRequested before doing its work.
 */
@Composable
private fun CommonShareDialogContent(
    properties: CommonShareDialogProperties,
    showCancelButton: Boolean,
    context: Context,
    info: ShareInfo?,
    callback: CommonShareCallback,
    activity: ComponentActivity,
    closeRequested: MutableState<Boolean>,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onReport: () -> Unit,
    onBlack: () -> Unit,
) {
    // The 8dp rounded corners are on the top edge only, which matches a sheet that opens from the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .background(color303030),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpace(27.dp)
        // Five columns for five share targets, so ShareOptions fills exactly one row.
        VerticalGrid(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            columns = 5,
        ) {
            // ShareOptions emits items inside the VerticalGrid content, so the order of its calls
            // sets their grid positions.
            ShareOptions(context, info, callback, activity, closeRequested)
        }
        // Only the two styles below add a divider and an action row; any other style goes straight
        // to the bottom spacing.
        when (properties.style) {
            is ShareDialogStyle.ShareAndEdit -> {
                VerticalSpace(13.dp)
                HorizontalDivider(
                    thickness = 1.dp,
                    color = ZjmsPlatformTheme.colors.line,
                )
                VerticalSpace(13.dp)
                // Six columns, so the one to three action items fill only part of one row and
                // start at the left.
                VerticalGrid(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    columns = 6,
                ) {
                    // this@Column is passed because editArticle needs a ColumnScope as the
                    // receiver for postEventValue.
                    OwnerActions(properties, onEdit, this@Column, onDelete, onReport, closeRequested)
                }
            }

            is ShareDialogStyle.ShareAndBlack -> {
                VerticalSpace(13.dp)
                HorizontalDivider(
                    thickness = 1.dp,
                    color = ZjmsPlatformTheme.colors.line,
                )
                VerticalSpace(13.dp)
                VerticalGrid(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    columns = 6,
                ) {
                    // The label depends on isBlack, but both labels call the same onBlack, so the
                    // host decides whether to block or unblock.
                    ShareItem(
                        title = if (properties.style.isBlack) "取消拉黑" else "拉黑",
                        resId = R.mipmap.icon_share_black,
                        modifier = Modifier.shSingleClickable(onClick = { blockArticle(onBlack, closeRequested) }),
                    )
                }
            }

            else -> {}
        }
        // This spacing is always emitted, even when the cancel bar below is hidden.
        VerticalSpace(13.dp)
        if (showCancelButton) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = lineColor,
            )
            // Cancel only requests dismissal through closeRequested and fires no callback.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .shSingleClickable(onClick = { closeRequested.value = true }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = colorAEAEAE,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Each item closes the dialog and starts its share. The info may be null, in which case each
 * platform gets empty values.
 */
@Composable
private fun ShareOptions(
    context: Context,
    info: ShareInfo?,
    callback: CommonShareCallback,
    activity: ComponentActivity,
    closeRequested: MutableState<Boolean>,
) {
    ShareItem(
        title = "复制链接",
        resId = R.mipmap.icon_share_copy,
        modifier = Modifier.shSingleNoRippleClickable(onClick = {
            copyLinkAndDismiss(context, info, callback, closeRequested)
        }),
    )
    ShareItem(
        title = "微信好友",
        resId = R.mipmap.icon_share_wechat,
        modifier = Modifier.shSingleNoRippleClickable(onClick = {
            shareToWechatFriend(info, closeRequested, callback)
        }),
    )
    ShareItem(
        title = "朋友圈",
        resId = R.mipmap.icon_share_wechat_circle,
        modifier = Modifier.shSingleNoRippleClickable(onClick = {
            shareToWechatCircle(info, closeRequested, callback)
        }),
    )
    ShareItem(
        title = "QQ",
        resId = R.mipmap.icon_share_qq,
        modifier = Modifier.shSingleNoRippleClickable(onClick = {
            shareToQq(activity, info, closeRequested, callback)
        }),
    )
    ShareItem(
        title = "QQ空间",
        resId = R.mipmap.icon_share_qzone,
        modifier = Modifier.shSingleNoRippleClickable(onClick = {
            shareToQZone(activity, info, closeRequested, callback)
        }),
    )
}

/**
 * The cast only succeeds because the sole caller is the ShareAndEdit branch; a call made under any
 * other style would throw ClassCastException. Owners see edit (only if canEdit) and delete;
 * non-owners see report only.
 */
@Composable
private fun OwnerActions(
    properties: CommonShareDialogProperties,
    onEdit: () -> Unit,
    scope: ColumnScope,
    onDelete: () -> Unit,
    onReport: () -> Unit,
    closeRequested: MutableState<Boolean>,
) {
    when {
        (properties.style as ShareDialogStyle.ShareAndEdit).isOwner -> {
            // canEdit is checked only for owners; a non-owner never sees edit whatever its value.
            if ((properties.style as ShareDialogStyle.ShareAndEdit).canEdit) {
                ShareItem(
                    title = "编辑",
                    resId = R.mipmap.icon_share_edit,
                    modifier = Modifier.shSingleClickable(onClick = {
                        editArticle(properties, onEdit, scope, closeRequested)
                    }),
                )
            }
            ShareItem(
                title = "删除",
                resId = R.mipmap.icon_share_delete,
                modifier = Modifier.shSingleClickable(onClick = { deleteArticle(onDelete, closeRequested) }),
            )
        }

        else -> {
            ShareItem(
                title = "举报",
                resId = R.mipmap.icon_share_report,
                modifier = Modifier.shSingleClickable(onClick = { reportArticle(onReport, closeRequested) }),
            )
        }
    }
}

/**
 * Success is reported right after the copy call, with no check of the URL, so a null info still
 * reports COPY success after copying an empty string.
 */
private fun copyLinkAndDismiss(
    context: Context,
    info: ShareInfo?,
    callback: CommonShareCallback,
    closeRequested: MutableState<Boolean>,
) {
    closeRequested.value = true
    // With info null or url null, an empty string is copied.
    StringUtils.copy(context, info?.url ?: "")
    callback.onSuccess(SharePlatform.COPY)
}

/**
 * The close is requested before the SDK call, so success, error or cancel arrive after the dialog
 * has started closing; callbacks must not rely on it being shown. The error code, the first error
 * lambda parameter, is dropped and only the message is forwarded.
 */
private fun shareToWechatFriend(
    info: ShareInfo?,
    closeRequested: MutableState<Boolean>,
    callback: CommonShareCallback,
) {
    closeRequested.value = true
    // Null fields become empty strings here, as they do for every share target.
    WxPlatform.shareFriend(
        title = info?.title ?: "",
        description = info?.summary ?: "",
        url = info?.url ?: "",
        thumbUrl = info?.image ?: "",
        success = {
            Log.d("SHARE", "wx.friend.success")
            callback.onSuccess(SharePlatform.WECHAT_FRIEND)
        },
        error = { _, message ->
            callback.onError(SharePlatform.WECHAT_FRIEND, message)
        },
        cancel = {
            callback.onCancel(SharePlatform.WECHAT_FRIEND)
        },
    )
}

/**
 * Same flow as the WeChat friend share, aimed at moments and tagged WECHAT_CIRCLE, without the
 * debug log.
 */
private fun shareToWechatCircle(
    info: ShareInfo?,
    closeRequested: MutableState<Boolean>,
    callback: CommonShareCallback,
) {
    closeRequested.value = true
    WxPlatform.shareCircle(
        title = info?.title ?: "",
        description = info?.summary ?: "",
        url = info?.url ?: "",
        thumbUrl = info?.image ?: "",
        success = {
            callback.onSuccess(SharePlatform.WECHAT_CIRCLE)
        },
        error = { _, message ->
            callback.onError(SharePlatform.WECHAT_CIRCLE, message)
        },
        cancel = {
            callback.onCancel(SharePlatform.WECHAT_CIRCLE)
        },
    )
}

/**
 * Same flow through QQPlatform, which also takes the activity captured during composition.
 */
private fun shareToQq(
    activity: ComponentActivity,
    info: ShareInfo?,
    closeRequested: MutableState<Boolean>,
    callback: CommonShareCallback,
) {
    closeRequested.value = true
    QQPlatform.share(
        activity = activity,
        title = info?.title ?: "",
        summary = info?.summary ?: "",
        url = info?.url ?: "",
        image = info?.image ?: "",
        success = {
            callback.onSuccess(SharePlatform.QQ)
        },
        error = { _, message ->
            callback.onError(SharePlatform.QQ, message)
        },
        cancel = {
            callback.onCancel(SharePlatform.QQ)
        },
    )
}

/**
 * Same flow as the QQ share, except for how the image is passed to QQPlatform.shareToQZone.
 */
private fun shareToQZone(
    activity: ComponentActivity,
    info: ShareInfo?,
    closeRequested: MutableState<Boolean>,
    callback: CommonShareCallback,
) {
    closeRequested.value = true
    // Unlike the other targets, a missing image is passed as null, not as an empty string: image
    // null or "" gives images = null, and "a.png" gives a one-element list ["a.png"].
    QQPlatform.shareToQZone(
        activity = activity,
        title = info?.title ?: "",
        summary = info?.summary ?: "",
        url = info?.url ?: "",
        images = info?.image.takeIf { it.isNullOrEmpty().not() }?.let { arrayListOf(it) },
        success = {
            callback.onSuccess(SharePlatform.Q_ZONE)
        },
        error = { _, message ->
            callback.onError(SharePlatform.Q_ZONE, message)
        },
        cancel = {
            callback.onCancel(SharePlatform.Q_ZONE)
        },
    )
}

/**
 * The dialog closes in every case. Only the two listed article types call onEdit; for any other
 * type a toast event is posted and onEdit is not called.
 */
private fun editArticle(
    properties: CommonShareDialogProperties,
    onEdit: () -> Unit,
    scope: ColumnScope,
    closeRequested: MutableState<Boolean>,
) {
    closeRequested.value = true
    when ((properties.style as ShareDialogStyle.ShareAndEdit).articleType) {
        // articleType is an Int, so each enum's value is converted with toInt() before the match.
        // For example, an articleType equal to ArticleType.STRATEGY_GUIDE.value.toInt() calls
        // onEdit.
        ArticleType.TITTLE_TATTLE.value.toInt(), ArticleType.STRATEGY_GUIDE.value.toInt() -> {
            onEdit()
        }

        else ->
            scope.postEventValue(
                "Base.ShowToast",
                ToastData.Info("请前往开发者后台进行修改"),
            )
    }
}

/**
 * Requests the close first, then hands deletion to the host; no confirmation is shown by this
 * code.
 */
private fun deleteArticle(
    onDelete: () -> Unit,
    closeRequested: MutableState<Boolean>,
) {
    closeRequested.value = true
    onDelete()
}

/**
 * Same pattern as delete, calling onReport.
 */
private fun reportArticle(
    onReport: () -> Unit,
    closeRequested: MutableState<Boolean>,
) {
    closeRequested.value = true
    onReport()
}

/**
 * Same pattern, calling onBlack whatever the current isBlack state.
 */
private fun blockArticle(
    onBlack: () -> Unit,
    closeRequested: MutableState<Boolean>,
) {
    closeRequested.value = true
    onBlack()
}

/**
 * A 41dp icon above a 12sp label with a 10dp gap. Click handling comes only from the caller's
 * modifier.
 */
@Composable
private fun ShareItem(
    title: String,
    resId: Int,
    modifier: Modifier = Modifier,
) {
    IconText(
        resId = resId,
        text = title,
        modifier = modifier,
        fontSize = 12.sp,
        fontColor = colorBFBFBF,
        iconSize = DpSize(41.dp, 41.dp),
        direction = Direction.TOP,
        space = 10.dp,
    )
}
