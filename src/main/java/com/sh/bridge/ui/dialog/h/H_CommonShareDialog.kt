/*
 * Builds a share panel inside H_BasePanelDialog. It shows a fixed row of five share targets: copy
 * link, WeChat friend, WeChat moments, QQ and QQ zone. Depending on properties.style, a second row
 * follows with owner or visitor actions or a block toggle, and then either a cancel button or
 * bottom spacing. Every item calls onDismiss before doing its own work. Share outcomes flow back
 * through shareCallback, tagged with a SharePlatform value, and null shareInfo fields are turned
 * into empty strings before the platform helpers see them.
 */
package com.sh.bridge.ui.dialog.h

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sh.bridge.R
import com.sh.bridge.base.localActivity
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.shSingleNoRippleClickable
import com.sh.bridge.share.SharePlatform
import com.sh.bridge.share.platform.QQPlatform
import com.sh.bridge.share.platform.WxPlatform
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.CommonShareCallback
import com.sh.bridge.ui.dialog.CommonShareDialogProperties
import com.sh.bridge.ui.dialog.ShareDialogStyle
import com.sh.bridge.ui.dialog.ShareInfo
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import com.sh.core.utils.StringUtils

/**
 * Only onDismiss is required; the other action lambdas default to no-ops and shareCallback
 * defaults to an empty implementation, so a caller can wire just the actions its style exposes. A
 * null shareInfo still renders every share item, but each would then share empty text.
 */
@Composable
fun H_CommonShareDialog(
    properties: CommonShareDialogProperties = CommonShareDialogProperties(),
    shareInfo: ShareInfo? = null,
    shareCallback: CommonShareCallback = object : CommonShareCallback {},
    showCancelButton:Boolean = false,
    onDismiss: () -> Unit,
    onEdit: () -> Unit = {},
    onDelete: () -> Unit = {},
    onReport: () -> Unit = {},
    onBlack:()->Unit = {}
) {
    val context = LocalContext.current
    // The activity feeds the two QQ helpers, while the plain context is only used for the
    // clipboard copy.
    val activity = localActivity.current
    // The panel height is fixed at 375dp, so the two icon rows plus the optional cancel row must
    // fit inside it.
    H_BasePanelDialog(
        title = "分享",
        panelHeight = 375.dp,
        onDismiss = {
            onDismiss.invoke()
        }
    ) {
        VerticalSpace(24.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The copy item, like the other share items, falls back to empty strings.
            H_ShareItem("复制链接", R.mipmap.icon_share_copy, Modifier.shSingleNoRippleClickable {
                // The dialog closes first, then the link is copied, and success is reported as
                // soon as StringUtils.copy returns; there is no error or cancel path for copying.
                onDismiss.invoke()
                StringUtils.copy(context, shareInfo?.url ?: "")
                shareCallback.onSuccess(SharePlatform.COPY)
            })

            H_ShareItem("微信好友", R.mipmap.icon_share_wechat, Modifier.shSingleNoRippleClickable {
                onDismiss.invoke()
                // Positional order here is title, summary, url, image; of the error pair only msg
                // is forwarded to shareCallback.onError.
                WxPlatform.shareFriend(
                    shareInfo?.title ?: "",
                    shareInfo?.summary ?: "",
                    shareInfo?.url ?: "",
                    shareInfo?.image ?: "",
                    success = {
                        Log.d("SHARE", "wx.friend.success")
                        shareCallback.onSuccess(SharePlatform.WECHAT_FRIEND)
                    },
                    error = { code, msg ->
                        shareCallback.onError(SharePlatform.WECHAT_FRIEND, msg)
                    },
                    cancel = {
                        shareCallback.onCancel(SharePlatform.WECHAT_FRIEND)
                    }
                )
            })
            H_ShareItem("朋友圈", R.mipmap.icon_share_wechat_circle, Modifier.shSingleNoRippleClickable {
                onDismiss.invoke()
                // The same fields as the friend share, passed by name: summary becomes description
                // and image becomes thumbUrl.
                WxPlatform.shareCircle(
                    title = shareInfo?.title ?: "",
                    description = shareInfo?.summary ?: "",
                    url = shareInfo?.url ?: "",
                    thumbUrl = shareInfo?.image ?: "",
                    success = {
                        shareCallback.onSuccess(SharePlatform.WECHAT_CIRCLE)
                    },
                    error = { code, msg ->
                        shareCallback.onError(SharePlatform.WECHAT_CIRCLE, msg)
                    },
                    cancel = {
                        shareCallback.onCancel(SharePlatform.WECHAT_CIRCLE)
                    }
                )
            })
            H_ShareItem("QQ", R.mipmap.icon_share_qq, Modifier.shSingleNoRippleClickable {
                onDismiss.invoke()
                // QQ sharing takes the activity in addition to the four text fields, with the same
                // success, error and cancel mapping as WeChat.
                QQPlatform.share(activity, shareInfo?.title ?: "", shareInfo?.summary ?: "", shareInfo?.url ?: "", shareInfo?.image ?: "",
                    success = {
                        shareCallback.onSuccess(SharePlatform.QQ)
                    },
                    error = { code, msg ->
                        shareCallback.onError(SharePlatform.QQ, msg)
                    },
                    cancel = {
                        shareCallback.onCancel(SharePlatform.QQ)
                    }
                )
            })
            H_ShareItem("QQ空间", R.mipmap.icon_share_qzone, Modifier.shSingleNoRippleClickable {
                onDismiss.invoke()
                // QQ zone takes a list of images. It gets null when the image is null or empty
                // (for example ""), otherwise a one-element list. The !! is only reached after
                // isNullOrEmpty returned false, so both shareInfo and image are non-null there.
                QQPlatform.shareToQZone(activity, shareInfo?.title ?: "", shareInfo?.summary ?: "", shareInfo?.url ?: "", if(shareInfo?.image.isNullOrEmpty()) null else arrayListOf(shareInfo?.image!!),
                    success = {
                        shareCallback.onSuccess(SharePlatform.Q_ZONE)
                    },
                    error = { code, msg ->
                        shareCallback.onError(SharePlatform.Q_ZONE, msg)
                    },
                    cancel = {
                        shareCallback.onCancel(SharePlatform.Q_ZONE)
                    }
                )
            })
        }
        VerticalSpace(10.dp)
        // Each style branch adds a divider, a 12dp gap, one centred action row and a 4dp gap; any
        // other style adds nothing beyond the share row.
        when (properties.style) {
            is ShareDialogStyle.ShareAndEdit -> {
                // This 1dp divider separates the share targets from the action row.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = Color(0xFF454545)
                )
                VerticalSpace(12.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Owners get edit (only when canEdit) and delete; everyone else gets only
                    // report.
                    if (properties.style.isOwner) {
                        if (properties.style.canEdit) {
                            H_ShareItem("编辑", R.mipmap.icon_share_edit, Modifier.shSingleClickable {
                                // The dialog closes before the article type is checked, so it
                                // closes even when editing is refused.
                                onDismiss.invoke()
                                // Only these article types can be edited in the app
                                if(properties.style.articleType == ArticleType.TITTLE_TATTLE.value.toInt() || properties.style.articleType == ArticleType.STRATEGY_GUIDE.value.toInt()){
                                    onEdit.invoke()
                                }else{
                                    // Other article types do not reach onEdit; an info toast is
                                    // posted on the "Base.ShowToast" event key instead.
                                    postEventValue(this, "Base.ShowToast", ToastData.Info(msg = "请前往开发者后台进行修改"))
                                }

                            })
                        }
                        // Delete is shown to owners whether or not canEdit is set, and hands off
                        // to onDelete after the dialog closes.
                        H_ShareItem("删除", R.mipmap.icon_share_delete, Modifier.shSingleClickable {
                            onDismiss.invoke()
                            onDelete.invoke()
                        })

                    } else {
                        // Report is the only action offered to non-owners.
                        H_ShareItem("举报", R.mipmap.icon_share_report, Modifier.shSingleClickable {
                            onDismiss.invoke()
                            onReport.invoke()
                        })
                    }

                }
                VerticalSpace(4.dp)

            }
            is ShareDialogStyle.ShareAndBlack -> {
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = Color(0xFF454545)
                )
                VerticalSpace(12.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Only the label depends on isBlack: true shows the first text, false the
                    // second. Both labels call the same onBlack, so the caller must decide which
                    // way to toggle.
                    val blackText = when(properties.style.isBlack){
                        true -> "取消拉黑"
                        else -> "拉黑"
                    }
                    H_ShareItem(blackText, R.mipmap.icon_share_black, Modifier.shSingleClickable {
                        onDismiss.invoke()
                        onBlack.invoke()
                    })
                }
                VerticalSpace(4.dp)
            }

            else -> {}
        }

        // With showCancelButton the panel ends in a divider and a 44dp tappable row that only
        // dismisses; otherwise a 20dp spacer keeps the bottom margin.
        if(showCancelButton){
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = Color(0xFF454545)
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .shSingleClickable { onDismiss.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "取消",
                    color = Color(0xFFAEAEAE),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }else{
            VerticalSpace(20.dp)
        }
    }
}

/**
 * Renders one action as a 41dp icon above 12sp grey text with an 8dp gap. The caller's modifier
 * carries the click handler, so the whole icon and text block is the tap target.
 */
@Composable
private fun H_ShareItem(
    title:String,
    @DrawableRes resId:Int,
    modifier:Modifier = Modifier
){
    IconText(
        modifier = modifier,
        text = title,
        textColor = Color(0xFFBFBFBF),
        textSize = 12.sp,
        resId = resId,
        iconSize = DpSize(41.dp,41.dp),
        direction = Direction.TOP,
        space = 8.dp
    )
}
