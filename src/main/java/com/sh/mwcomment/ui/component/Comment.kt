/*
 * Renders comment entries in Compose from ParentCommentInfo and ChildCommentInfo beans. Each
 * bean's nullable fields get defaults, such as empty strings, 0 and false, and are passed to
 * BasicComment. BasicComment draws a CommentUserInfo header, then an indented content slot, then
 * an unindented bottom slot. ParentComment adds expandable body text and an inline preview of
 * replies with a footer link. ChildComment adds an optional quote of the comment being replied to.
 * All user actions leave through callbacks: long press opens the menu, tap replies, the like icon
 * likes, and the avatar or name navigates to a user-space route.
 */
package com.sh.mwcomment.ui.component

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.R
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ktx.avatarFrameRate
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.Direction
import com.sh.bridge.ui.component.IconText
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.Color040409
import com.sh.bridge.ui.theme.Color222627
import com.sh.bridge.ui.theme.Color3ABEEF
import com.sh.bridge.ui.theme.Color535353
import com.sh.bridge.ui.theme.Color56A3C0
import com.sh.bridge.ui.theme.Color777777
import com.sh.bridge.ui.theme.ColorA4A4A5
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.commondata.api.comment.bean.ChildCommentInfo
import com.sh.commondata.api.comment.bean.CommentInfo
import com.sh.commondata.api.comment.bean.ParentCommentInfo
import com.sh.core.utils.CommonUtil
import com.sh.core.utils.DateTimeFormatUtils

/**
 * Builds the header row in three parts: the avatar, a weighted middle column with the name,
 * badges, time and location, and a like control pinned at the end. The weight(1f) on the middle
 * column lets it take the leftover width, so the like control stays at the right edge.
 */
@Composable
fun CommentUserInfo(navHostController: NavHostController, userId: String, avatar: String, coverImageBorder: String?, nickname: String, publishTime: Long, userIpGeo: String, isVip: Boolean, likeCount: Int, isAuthor:Boolean, isMapAuthor:Boolean, isLike: Boolean, onLike: () -> Unit, onBeforeAvatarClick :() -> Unit = {}) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        AvatarBox(26, coverImageBorder, FileUrlUtil.joinUrl(avatar),modifier = Modifier.shSingleClickable {
            // In landscape the tap does nothing at all, and onBeforeAvatarClick is not called
            // either; in portrait onBeforeAvatarClick runs before navigate, so callers can close
            // dialogs or save state first.
            if (!CommonUtil.isLandscape()){
                onBeforeAvatarClick()
                navHostController.navigate("/mine/UserSpace/$userId")
            } })
        HorizontalSpace(7.dp)
        Column(modifier = Modifier
            .align(Alignment.CenterVertically)
            .weight(1f)
            .shSingleClickable {
                // This repeats the avatar's handler so that tapping the name, time or location
                // also opens the profile; keep the two blocks matching when either one changes.
                if (!CommonUtil.isLandscape()){
                    onBeforeAvatarClick()
                    navHostController.navigate("/mine/UserSpace/$userId")
                } }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = nickname, fontSize = 12.sp, color = Color.White, fontWeight = FontWeight.Medium)
                if (isVip) {
                    HorizontalSpace(8.dp)
                    ShIcon(painterResource(id = R.mipmap.icon_vip), modifier = Modifier.size(13.dp, 11.dp))
                }
                // Only one role badge is shown, and map author wins: a user flagged both
                // isMapAuthor and isAuthor gets only the map-author icon.
                if (isMapAuthor) {
                    //地图作者
                    HorizontalSpace(4.dp)
                    ShIcon(painterResource(id = com.sh.mwcomment.R.mipmap.comment_icon_map_author), modifier = Modifier.size(30.dp, 12.dp))
                } else if (isAuthor) {
                    //作品作者
                    HorizontalSpace(4.dp)
                    ShIcon(painterResource(id = com.sh.mwcomment.R.mipmap.comment_icon_author), modifier = Modifier.size(30.dp, 12.dp))
                }
            }
            VerticalSpace(2.dp)
            // The separator is always appended, so an empty userIpGeo still leaves a trailing "  •
            // " after the friendly time.
            Text(text = DateTimeFormatUtils.formatFriendly(publishTime) + "  •  " + userIpGeo, fontSize = 10.sp, color = ColorA4A4A5)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            LikeView(isLike, { onLike() }, modifier = Modifier.size(13.dp))
            HorizontalSpace(4.dp)
            // A likeCount of 0 or less shows an empty string while LikeView stays visible, so the
            // icon keeps its place; e.g. 100 is passed through FormatUtils.formatCount and shown
            // beside the icon.
            Text(text = if (likeCount <= 0) "" else FormatUtils.formatCount(likeCount), fontSize = 10.sp, color = ColorA4A4A5, modifier = Modifier.align(Alignment.Bottom))
        }
    }
}
/**
 * Because isMapAuthor and isAuthor are both true here, the preview shows only the map-author
 * badge; the empty userId would produce the route "/mine/UserSpace/" if tapped.
 */
@Preview
@Composable
fun CommentUserInfoPreview() {
    val controller = rememberNavController()
    CommentUserInfo(
        navHostController = controller,
        userId = "",
        avatar = "",
        coverImageBorder = "",
        nickname = "sample_user",
        publishTime = System.currentTimeMillis(),
        userIpGeo = "中国",
        isVip = true,
        likeCount = 100,
        isLike = true,
        onLike = {},
        isAuthor =  true,
        isMapAuthor =  true,
    )
}

/**
 * Stacks the header, an 8dp gap, the caller's content in a Box, and then the bottom slot. The
 * modifier goes on the outer Column, so click handlers the callers attach cover the header as well
 * as the body.
 */
@Composable
fun BasicComment(
    navHostController: NavHostController,
    userId: String,
    avatar: String,
    coverImageBorder: String?,
    nickname: String,
    publishTime: Long,
    userIpGeo: String,
    isVip: Boolean,
    likeCount: Int,
    isLike: Boolean,
    isAuthor: Boolean,
    isMapAuthor: Boolean,
    modifier: Modifier = Modifier,
    onBeforeAvatarClick :() -> Unit = {},
    onLike: () -> Unit,
    bottom: @Composable ColumnScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    Column(modifier = modifier) {
        CommentUserInfo(navHostController, userId, avatar, coverImageBorder, nickname, publishTime, userIpGeo, isVip, likeCount,isAuthor,isMapAuthor, isLike, onLike, onBeforeAvatarClick)
        VerticalSpace(8.dp)

        // The start padding is the avatar's 26 size passed through avatarFrameRate(), plus the 7dp
        // gap that follows the avatar in the header, so the body lines up under the nickname
        // column; change it together with those two values.
        Box(modifier = Modifier.padding(start = 26.avatarFrameRate().dp + 7.dp)) {
            content.invoke(this)
        }
        // The bottom slot runs in the Column scope outside the indented Box, so dividers placed
        // there span the full width.
        bottom.invoke(this)
    }
}
/**
 * The trailing parameters default to the earlier ones, for example background to backgroundColor
 * to tagBg, so a caller may pass either name; an explicit value for a later name overrides the
 * earlier one.
 */
@Composable
fun ParentComment(
    navHostController: NavHostController,
    parentComment: ParentCommentInfo,
    maxLines: Int,
    modifier: Modifier = Modifier,
    tagBg: Color = Color040409,
    isInDialog: Boolean = true,
    like: (CommentInfo) -> Unit = {},
    onBeforeAvatarClick :() -> Unit = {},
    optionsClick: (childId: String?, CommentInfo) -> Unit = { _, _ -> },
    contentClick: ((parentId: String?, childId: String, nickname: String) -> Unit)? = null,
    childClick: ((parentId: String)-> Unit)? = null,
    // The names callers use above flow into the names used below through these defaults.
    comment: ParentCommentInfo = parentComment,
    maxContentLine: Int = maxLines,
    backgroundColor: Color = tagBg,
    background: Color = backgroundColor,
    showChildComment: Boolean = isInDialog,
    onLike: (CommentInfo) -> Unit = like,
    onShowMenu: (childId: String?, CommentInfo) -> Unit = optionsClick,
    onReply: ((parentId: String?, childId: String, nickname: String) -> Unit)? = contentClick,
    onShowChildComment : ((parentId: String)-> Unit)? = childClick
) {
    // overflow records whether the last laid-out line was ellipsized at the current maxLines, and
    // expanded selects unlimited lines; both live only as long as this composable stays in
    // composition.
    var overflow by remember { mutableStateOf(false) }
    var expanded by remember { mutableStateOf(false) }
    // The modifier order is fillMaxWidth and background, then the caller's modifier, then
    // combinedClickable, so any caller padding sits inside the coloured background and around the
    // clickable area.
    BasicComment(
        navHostController = navHostController,
        userId = comment.userId ?: "",
        avatar = comment.coverImage ?: "",
        coverImageBorder = comment.coverImageBorder,
        nickname = comment.userName ?: "",
        publishTime = comment.createTime ?: 0L,
        userIpGeo = comment.userIpGeo ?: "",
        isVip = comment.isVip ?: false,
        likeCount = comment.beLikedCount ?: 0,
        isLike = comment.liked ?: false,
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .then(modifier)
            .combinedClickable(
                onLongClick = { onShowMenu.invoke(null, comment) },
                onClick = { onReply?.invoke(null, comment.commentId ?: "", comment.userName ?: "") }
            ),
        isAuthor = comment.isAuthor ?: false,
        isMapAuthor = comment.isSourceIssuerOwner ?: false,
        onBeforeAvatarClick = onBeforeAvatarClick,
        onLike = {
            onLike(comment)
        },
        content = {
            Column {
                // A null deleted flag counts as not deleted; only an explicit true shows the
                // placeholder.
                if (comment.deleted != true) {
                    val content = buildAnnotatedString {
                        append(comment.content)
                    }
                    // The trailing link is chosen by checking expanded before overflow: "收起" while
                    // expanded, "...全文" while collapsed and cut off, and an empty string when the
                    // whole text fits.
                    ExpandableText(modifier = Modifier.fillMaxWidth(),
                        text = content,
                        color = ZjmsPlatformTheme.colors.textPrimary,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        maxLines = if (expanded) Int.MAX_VALUE else maxContentLine,
                        onTextLayout = { overflow = it.isLineEllipsized(it.lineCount - 1) },
                        text2 = if (expanded) "收起" else if (overflow) "...全文" else "",
                        textColor = Color56A3C0,
                        onClick = {
                            onReply?.invoke(null, comment.commentId ?: "", comment.userName ?: "")
                        },
                        onLongClick = { onShowMenu.invoke(null, comment) },
                        onText2Click = {
                            // Only toggles when the text is cut off or already expanded
                            if (overflow || expanded) {
                                expanded = !expanded
                            }
                        }
                        )
                }else{
                    // A deleted comment shows a translucent box with placeholder text and a
                    // divider instead of the text, so it has no expand link, reply tap or long
                    // press of its own inside the body.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White.copy(alpha = 0.1f))
                        .padding(vertical = 9.dp)) {
                        Text(text = "原内容已被删除", fontSize = 12.sp, color = Color777777, modifier = Modifier.padding(start = 6.dp))
                    }
                    HorizontalDivider(thickness = 1.dp, color = Color222627)
                }
                // The preview appears only when the server count is positive and showChildComment
                // is set; the rows come from subComment.records, which may hold fewer entries than
                // subCommentCount.
                if ((comment.subCommentCount ?: 0) > 0 && showChildComment) {
                    if (comment.deleted != true)
                        // The gap is added only above live text, because the deleted placeholder
                        // already ends with its own divider.
                        VerticalSpace(7.dp)
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White.copy(alpha = 0.1f))
                        .padding(vertical = 9.dp)) {
                        // This logs the records list on every recomposition of this block.
                        Log.d("TAG","comment.subComment.records=${comment.subComment?.records}")
                        // Each reply becomes one annotated string: the author name in blue, an
                        // optional role badge, a grey " : ", then the reply text.
                        comment.subComment?.records?.forEach { child->
                            val content = buildAnnotatedString {
                                withStyle(style = SpanStyle(color = Color3ABEEF)) { append(child.userName + " ") }
                                // The badge choice mirrors the header: the map-author id wins over
                                // author, and the id strings must match the keys in inlineContent
                                // below.
                                if (child.isSourceIssuerOwner == true){
                                    //地图作者
                                    appendInlineContent("mapAuthor")
                                }else if (child.isAuthor == true){
                                    //作品作者
                                    appendInlineContent("author")
                                }
                                withStyle(style = SpanStyle(color = ColorAEAEAE)) { append(" : ") }
                                append(child.content)
                            }
                            // Badge icons shown in place of the inline content ids above
                            val inlineContent = mapOf(
                                "author" to InlineTextContent(
                                    Placeholder(30.sp, 11.sp, PlaceholderVerticalAlign.TextCenter)
                                ) {
                                    // The 30sp by 11sp placeholder sizes the badge relative to the
                                    // text, and fillMaxSize stretches the icon to fill it.
                                    ShIcon(painterResource(id = com.sh.mwcomment.R.mipmap.comment_icon_author), modifier = Modifier.fillMaxSize())
                                },
                                "mapAuthor" to InlineTextContent(
                                    Placeholder(30.sp, 11.sp, PlaceholderVerticalAlign.TextCenter)
                                ) {
                                    ShIcon(painterResource(id = com.sh.mwcomment.R.mipmap.comment_icon_map_author), modifier = Modifier.fillMaxSize())
                                }
                            )
                            // The last record gets no bottom padding so the column's own 9dp
                            // padding closes it evenly. Long press passes the parent id with the
                            // child bean. Tap passes the parent id, the child id and the child's
                            // name, with null ids sent as "".
                            EmojiText(text = content, modifier = Modifier
                                .padding(start = 6.dp, end = 6.dp, bottom = if (comment.subComment?.records?.last() == child) 0.dp else 9.dp)
                                .combinedClickable(
                                    onLongClick = { onShowMenu.invoke(comment.commentId, child) },
                                    onClick = {
                                        onReply?.invoke(comment.commentId ?: "", child.commentId ?: "", child.userName ?: "")
                                    }
                                ), fontSize = 12.sp, lineHeight = 16.sp, color = ColorAEAEAE, inlineContent = inlineContent)
                        }
                        // The footer appears only when the server reports more pages; its text
                        // shows subCommentCount, for example "共 12 条回复" for 12 replies, and a tap
                        // hands the parent id, or "" when it is null, to onShowChildComment.
                        if (comment.subComment?.hasNext == true) {
                            VerticalSpace(9.dp)
                            HorizontalDivider(thickness = 1.dp, color = Color222627)
                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .shSingleClickable {
                                    onShowChildComment?.invoke(comment.commentId ?: "")
                                }) {
                                IconText(iconId = com.sh.mwcomment.R.mipmap.comment_icon_right_arrow,
                                    modifier = Modifier.padding(start = 6.dp, top = 9.dp, end = 6.dp),
                                    text = "共 ${comment.subCommentCount} 条回复",
                                    fontSize = 12.sp,
                                    color = Color3ABEEF,
                                    fontWeight = FontWeight.Normal,
                                    iconSize = DpSize(8.dp, 12.dp),
                                    iconColor = Color3ABEEF,
                                    direction = Direction.RIGHT,
                                    space = 2.dp)
                            }
                        }
                    }
                }
            }
        }
    )
}
/**
 * Draws one reply as a full entry. comment and showLine default to child and drawDivider in the
 * same way ParentComment aliases its parameters. Unlike ParentComment, the caller's modifier comes
 * first and no width or background is forced; the clickable is chained after it.
 */
@Composable
fun ChildComment(
    navHostController: NavHostController,
    child: ChildCommentInfo,
    modifier: Modifier = Modifier,
    drawDivider: Boolean = true,
    onLike: (CommentInfo) -> Unit,
    onShowMenu: (CommentInfo) -> Unit,
    onBeforeAvatarClick :() -> Unit = {},
    onReply: ((commentId: String, nickname: String) -> Unit)? = null,
    comment: ChildCommentInfo = child,
    showLine: Boolean = drawDivider
) {
    BasicComment(
        navHostController = navHostController,
        userId = comment.userId ?: "",
        avatar = comment.coverImage ?: "",
        coverImageBorder = comment.coverImageBorder,
        nickname = comment.userName ?: "",
        publishTime = comment.createTime ?: 0L,
        userIpGeo = comment.userIpGeo ?: "",
        isVip = comment.isVip ?: false,
        likeCount = comment.beLikedCount ?: 0,
        isLike = comment.liked ?: false,
        modifier = modifier
            .combinedClickable(
                onLongClick = { onShowMenu.invoke(comment) },
                onClick = { onReply?.invoke(comment.commentId ?: "", comment.userName ?: "") }
            ),
        isAuthor = comment.isAuthor ?: false,
        isMapAuthor = comment.isSourceIssuerOwner ?: false,
        onBeforeAvatarClick = onBeforeAvatarClick,
        onLike = {
            onLike(comment)
        },
        bottom = {
            VerticalSpace(14.dp)
            if (showLine) {
                // The divider sits after a 14dp gap in the unindented bottom slot, so it runs
                // under both the avatar and the body.
                HorizontalDivider(thickness = 0.5.dp, color = Color535353)
            }
        },
        content = {
            Column {
                VerticalSpace(6.dp)
                // Status 2: quoted reply is visible, status 3: quoted reply was deleted
                if (comment.replyCommentStatus == 2 || comment.replyCommentStatus == 3) {
                    // Any status other than 2 or 3, including null, shows no quote box. The box
                    // keeps a 30dp minimum height and a translucent background.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 30.dp)
                        .background(Color.White.copy(alpha = 0.1f))
                        .padding(horizontal = 7.dp, vertical = 10.dp),
                        contentAlignment = Alignment.CenterStart) {
                        // Status 2 quotes the replied-to user's name and content in light grey.
                        // Status 3 shows the deleted-content placeholder in a darker grey.
                        Text(
                            text = if (comment.replyCommentStatus == 2)
                                "${comment.replyComment?.userName ?: ""} : ${comment.replyComment?.content}"
                            else "原内容已被删除",
                            fontSize = 12.sp,
                            color = if (comment.replyCommentStatus == 2) ColorAEAEAE else Color777777
                        )
                    }
                    VerticalSpace(10.dp)
                }
                // A null content is shown as an empty string. This body has no expand and collapse
                // behaviour, unlike the parent comment's text.
                EmojiText(text = comment.content ?: "", color = Color.White, fontSize = 12.sp, lineHeight = 16.sp)
            }
        }
    )
}
