/*
 * Draws one community article card as stateless Compose UI built entirely from an ArticleInfo,
 * with no remembered state of its own. CommonArticleItem stacks three parts: a header with the
 * author, the time and a context menu; a body with the title, text, tags and images; and one of
 * two action rows. The caller's articleType picks which menu icon and which action row appear.
 * Clicks either navigate through the NavHostController by route string or are passed up to caller
 * callbacks, so like, collect, follow and menu handling happen outside this file.
 */
package com.sh.mdcommunity.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.sh.baseui.emoji.ui.EmojiText
import com.sh.baseui.layout.VerticalGrid
import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.navigation.CreateRouteUtils
import com.sh.bridge.ui.component.AvatarBox
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.black30
import com.sh.bridge.ui.theme.colorA4A4A5
import com.sh.bridge.ui.theme.colorFF3000
import com.sh.bridge.util.CacheUserUtils
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdcommunity.R
import com.sh.mwcomment.ui.component.LikeView

/**
 * Each missing ArticleInfo field falls back to an empty string, 0 or false, so a null articleInfo
 * still lays out a full, blank card. articleType is the list context supplied by the caller. The
 * article's own communitySection is a separate String that only decides which badges are drawn in
 * front of the text.
 */
@Composable
fun CommonArticleItem(
    navHostController: NavHostController,
    serviceTime: Long? = null,
    articleType: ArticleType? = null,
    articleInfo: ArticleInfo? = null,
    onLikeClick: () -> Unit = {},
    onCollectClick: () -> Unit = {},
    onFollowClick: () -> Unit = {},
    onMySpaceMoreClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onClickItem:()->Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable {
                // The caller's onClickItem runs before the route change, so any work it does, such
                // as recording the click, happens while this screen is still current.
                onClickItem()
                // The article id goes into the query string, and the detail screen reads it from
                // there.
                navHostController.navigate("/community/ArticleDetail?id=${articleInfo?.id}")
            }
    ) {
        VerticalSpace(16.dp)
        // The time label is built from createTime relative to serviceTime, with 0 used when
        // createTime is missing. followStatus defaults to 0 when isFollowingAuthor is null.
        ArticleItemHeader(
            articleType = articleType,
            userId = articleInfo?.userId,
            coverImage = articleInfo?.coverImage ?: "",
            coverImageBorder = articleInfo?.coverImageBorder,
            userName = articleInfo?.name ?: "",
            timeShow = DateTimeFormatUtils.formatFriendly(
                articleInfo?.createTime ?: 0L,
                serviceTime,
            ),
            unPassReason = articleInfo?.unPassReason,
            followStatus = articleInfo?.isFollowingAuthor ?: 0,
            onFollow = onFollowClick,
            onHeadClick = {
                navHostController.navigate("/mine/UserSpace/${articleInfo?.userId}")
            },
            onMySpaceMoreClick = {
                onMySpaceMoreClick()
            },
            onMoreClick = {
                onMoreClick()
            }
        )
        // The header's coverImage field feeds the author avatar. coverImageUrl here is the
        // article's own cover picture, and isGood == true turns on the selected badge.
        ArticleItemContent(articleInfo?.title ?: "",
            articleInfo?.contentText ?: "",
            coverImage = articleInfo?.coverImageUrl ?: "",
            imagesString = articleInfo?.imageUrls ?: "",
            articleType = articleInfo?.communitySection,
            isSelected = articleInfo?.isGood == true,
        )
        VerticalSpace(12.dp)
        // Only ALL, OFFICIAL, TITTLE_TATTLE and STRATEGY_GUIDE get the full like/collect/comment
        // row. Every other type, and null, gets the compact row with the map tag.
        // ArticleItemHeader tests the same four types for its more icon, so the two checks must be
        // kept in step.
        if(articleType == ArticleType.ALL || articleType == ArticleType.OFFICIAL || articleType == ArticleType.TITTLE_TATTLE || articleType == ArticleType.STRATEGY_GUIDE){
            ArticleItemActionLine(
                articleInfo?.likeCount ?: 0,
                articleInfo?.collectCount ?: 0,
                articleInfo?.commentCount ?: 0,
                articleInfo?.isLiked == true,
                articleInfo?.isCollected == true,
                onLikeClick = onLikeClick,
                onCollectClick = onCollectClick,
                onCommentClick = {
                    navHostController.navigate("/community/ArticleDetail?id=${articleInfo?.id}&scrollComment=true")
                }
            )
        }else{
            // The compact row shows the article's community icon and name, and it links to the map
            // detail screen built from mapId. An empty string is passed when mapId is null.
            ArticleItemActionLine2(
                likeCount =  articleInfo?.likeCount ?: 0,
                isLiked = articleInfo?.isLiked == true,
                commentCount = articleInfo?.commentCount ?: 0,
                mapIcon = articleInfo?.icon ?: "",
                mapName = articleInfo?.communityName ?: "",
                onCommentClick = {
                    navHostController.navigate("/community/ArticleDetail?id=${articleInfo?.id}&scrollComment=true")
                },
                onMapClick = {
                    navHostController.navigate(CreateRouteUtils.mapDetail(articleInfo?.mapId?:""))
                }
            )
        }
        VerticalSpace(12.dp)
    }
}

/**
 * Lays out the author row: avatar and name/time column on the left, then a menu icon at the end
 * whose kind depends on articleType. The avatar and the name column both fire onHeadClick, so
 * tapping either opens the author's space.
 */
@Composable
private fun ArticleItemHeader(
    userId: String? = null,
    articleType: ArticleType? = null,
    coverImage: String = "",
    coverImageBorder: String? = null,
    userName: String = "我是用户名",
    timeShow: String = "3小时前",
    isMember: Boolean = true,
    isOfficial: Boolean = true,
    unPassReason: String? = "",
    followStatus: Int = 0,
    onFollow: () -> Unit = {},
    onHeadClick: () -> Unit = {},
    onMySpaceMoreClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpace(17.dp)
        // The avatar image path is turned into a full URL with FileUrlUtil.joinUrl.
        // coverImageBorder is passed through unchanged as the frame, and null is allowed.
        AvatarBox(
            radius = 26,
            frameUrl = coverImageBorder,
            url = FileUrlUtil.joinUrl(coverImage),
            modifier = Modifier
                .shSingleClickable {
                    onHeadClick()
                }
        )
        HorizontalSpace(10.dp)
        // The clickable covers the whole name/time column, not just the name text.
        Column(
            modifier = Modifier.shSingleClickable {
                onHeadClick()
            }) {
            Text(
                text = userName,
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 12.sp,
            )
            VerticalSpace(4.dp)
            Text(
                text = timeShow,
                color = colorA4A4A5,
                fontSize = 10.sp,
            )
        }
        FullScreenHorizontalSpace()

        // This is the general-list menu icon, drawn 5 by 18 dp.
        if(articleType == ArticleType.ALL || articleType == ArticleType.OFFICIAL || articleType == ArticleType.TITTLE_TATTLE || articleType == ArticleType.STRATEGY_GUIDE){
            ShIcon(
                painterResource(R.mipmap.community_icon_article_more),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(5.dp, 18.dp)
                    .shSingleClickable {
                        onMoreClick()
                    }
            )
        }

        // The own-space menu shows for MY_SPACE. For OTHER_SPACE it shows only when the article's
        // userId equals the cached user's uid. The types here never overlap the four tested above,
        // so at most one of the two menus is drawn.
        if(articleType == ArticleType.MY_SPACE || (articleType == ArticleType.OTHER_SPACE && userId == CacheUserUtils.cacheUser.uid)){
            Column(modifier = Modifier.padding(end = 16.dp), horizontalAlignment = Alignment.End) {
                ShIcon(painterResource(com.sh.bridge.R.mipmap.icon_user_more2), modifier = Modifier
                    .size(16.dp, 4.dp)
                    .shSingleClickable {
                        onMySpaceMoreClick()
                    }
                )
                VerticalSpace(6.dp)
                // The review-failure line gets text only when unPassReason is non-null and
                // non-empty. Otherwise an empty Text is still composed under the icon.
                Text(
                    text = if(!unPassReason.isNullOrEmpty()) "审核未通过：$unPassReason" else "",
                    color = colorFF3000,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * articleType here is the section String compared against ArticleType.X.value, not the enum
 * itself. The title, if present, is limited to two lines. The body gets two lines with a title and
 * four without, and it is followed by either one cover picture or a grid of up to three images.
 */
@Composable
private fun ArticleItemContent(
    title: String = "我是标题标题",
    content: String = "这是内容内这是内容内这是内容内这是内容内这是内容内这是内容内这是内容内这是内容内这是内容内",
    coverImage: String = "",
    imagesString: String = "",
    articleType: String? = "",
    isSelected:Boolean = false,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        VerticalSpace(10.dp)
        // An empty title skips this whole block. The badges then move to the body text further
        // down.
        if (title.isNotEmpty()) {
            val titleString = title
            // Each strong pair is rewritten to a font tag with a fixed color before HTML parsing,
            // so highlighted words keep a color in the styled text. For example, "a
            // <strong>b</strong>" becomes "a <font color=\"#F2A126\">b</font>".
            val html = titleString.replace("<strong>", "<font color=\"#F2A126\">")
                .replace("</strong>", "</font>")

            // Badges are added in a fixed order: activity, then notice, then selected, each
            // followed by one space. Each appendInlineContent id must match a key in the
            // inlineContent map below, or nothing is drawn in that slot.
            val annotatedString = buildAnnotatedString {
                if(articleType == ArticleType.ACTIVITY.value) {
                    appendInlineContent("activity")
                    append(" ")
                }
                if(articleType == ArticleType.NOTICE.value) {
                    appendInlineContent("notice")
                    append(" ")
                }
                if(isSelected){
                    appendInlineContent("select")
                    append(" ")
                }
                append(AnnotatedString.fromHtml(html))
            }

            // Two lines at most, with an ellipsis. Because the badges sit inside the same string,
            // they count toward those lines.
            Text(
                modifier = Modifier
                    .padding(start = 18.dp, top = 4.dp, end = 18.dp)
                    .fillMaxWidth(),
                text = annotatedString,
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                inlineContent = mapOf(
                    "activity" to
                            InlineTextContent(
                                Placeholder(
                                    width = 30.sp,
                                    height = 14.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                ),
                            ) {
                                // The 25 dp box sits inside a 30 sp placeholder, so a small gap is
                                // left before the following space and the title text.
                                Box(
                                    modifier = Modifier
                                        .size(25.dp, 14.dp)
                                        .background(Color(0xFFFF6819), RoundedCornerShape(2.dp))
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = "活动",
                                        color = Color.White,
                                        fontSize = 10.sp
                                    )
                                }
                            },
                    "notice" to
                            InlineTextContent(
                                Placeholder(
                                    width = 30.sp,
                                    height = 14.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                ),
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(25.dp, 14.dp)
                                        .background(Color(0xFF1E95D1), RoundedCornerShape(2.dp))
                                ) {
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = "公告",
                                        color = Color.White,
                                        fontSize = 10.sp
                                    )
                                }
                            },
                    "select" to
                            InlineTextContent(
                                Placeholder(
                                    width = 14.sp,
                                    height = 14.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                ),
                            ) {
                                // The selected badge uses a square 14 sp placeholder to match its
                                // 14 dp icon.
                                ShIcon(painterResource(R.mipmap.community_ic_good_article), modifier = Modifier
                                    .size(14.dp))
                            },
                )
            )
        }

        // The body text is always composed, even when content is empty. Its strong tags get the
        // same color rewrite as the title.
        val contentString = content
        val html = contentString.replace("<strong>", "<font color=\"#F2A126\">")
            .replace("</strong>", "</font>")

        // Tags go in front of the content only when there is no title line
        val annotatedString = buildAnnotatedString {
            // Under this check, each badge appears exactly once per card: on the title line when
            // there is a title, otherwise at the start of the body.
            if (title.isEmpty()) {
                if(articleType == ArticleType.ACTIVITY.value) {
                    appendInlineContent("activity")
                    append(" ")
                }
                if(articleType == ArticleType.NOTICE.value) {
                    appendInlineContent("notice")
                    append(" ")
                }
                if(isSelected){
                    appendInlineContent("select")
                    append(" ")
                }
            }
            append(AnnotatedString.fromHtml(html))
        }

        // EmojiText gets the same inline badge map as the title. This is needed because the badges
        // may be appended here when there is no title.
        EmojiText(
            modifier = Modifier
                .padding(start = 18.dp, top = 4.dp, end = 18.dp)
                .fillMaxWidth(),
            text = annotatedString,
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (title.isNotEmpty()) 2 else 4,
            inlineContent = mapOf(
                "activity" to
                        InlineTextContent(
                            Placeholder(
                                width = 30.sp,
                                height = 14.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                            ),
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(25.dp, 14.dp)
                                    .background(Color(0xFFFF6819), RoundedCornerShape(2.dp))
                            ) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = "活动",
                                    color = Color.White,
                                    fontSize = 10.sp
                                )
                            }
                        },
                "notice" to
                        InlineTextContent(
                            Placeholder(
                                width = 30.sp,
                                height = 14.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                            ),
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(25.dp, 14.dp)
                                    .background(Color(0xFF1E95D1), RoundedCornerShape(2.dp))
                            ) {
                                Text(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = "公告",
                                    color = Color.White,
                                    fontSize = 10.sp
                                )
                            }
                        },
                "select" to
                        InlineTextContent(
                            Placeholder(
                                width = 14.sp,
                                height = 14.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                            ),
                        ) {
                            ShIcon(painterResource(R.mipmap.community_ic_good_article), modifier = Modifier
                                .size(14.dp))
                        },
            )
        )

        // A non-empty cover image wins, and the grid of imageUrls is only tried when there is no
        // cover. The cover is drawn full width at a 342:193 ratio with rounded corners.
        if (coverImage.isNotEmpty()) {
            ShImage(
                FileUrlUtil.joinUrl(coverImage),
                modifier = Modifier
                    .padding(start = 17.dp, top = 11.dp, end = 17.dp)
                    .fillMaxWidth()
                    .aspectRatio(342f / 193f)
                    .clip(RoundedCornerShape(7.dp)),
            )
        } else if (imagesString.isNotEmpty()) {
            // imageUrls is one comma-separated string. For example, "a,b,c,d,e" splits into 5
            // entries: the first 3 are shown and extraCount is 2.
            val images = imagesString.split(",").toMutableList()
            if (images.size > 0) {
                val showImages = if(images.size > 3) (images.take(3)) else images
                // Number of images not shown, overlaid on the last visible one
                val extraCount = images.size - showImages.size
                // Three columns of square tiles with 6 dp gaps, so at most one row is ever drawn.
                VerticalGrid(
                    modifier = Modifier
                        .padding(
                            start = 17.dp, top = 9.dp, end = 17.dp
                        ),
                    columns = 3,
                    horizontalSpace = 6.dp, verticalSpace = 6.dp,
                ) {
                    showImages.forEachIndexed { index, url ->
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f), contentAlignment = Alignment.TopStart){
                            ShImage(
                                FileUrlUtil.joinUrl(url),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(8.dp)),
                            )
                            // Index 2 is the third tile, the last visible one. extraCount is above
                            // 0 only when more than three URLs were given, and the tile then gets
                            // a dim layer with "+N" centered on it.
                            if(extraCount > 0 && index == 2){
                                Spacer(modifier = Modifier.fillMaxSize().background(black30))
                                Text(modifier = Modifier.align(Alignment.Center),text = "+$extraCount", color = Color.White, fontSize = 20.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Public full action row. Comment sits at the start, like in the center and collect at the end,
 * all aligned inside one Box. Each count of 0 shows a fixed text label instead of a number. Text
 * is white, unlike the grey compact row.
 */
@Composable
fun ArticleItemActionLine(
    likeCount:Int = 0,
    collectCount:Int = 0,
    commentCount:Int = 0,
    isLiked:Boolean = false,
    isCollected:Boolean = false,
    onCommentClick: () -> Unit = {},
    onLikeClick:() -> Unit = {},
    onCollectClick:() -> Unit = {},
) {

    Box(
        modifier = Modifier
            .padding(
                start = 17.dp, top = 12.dp, end = 17.dp, bottom = 12.dp
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // The whole comment group is the click target, and it fires the caller's onCommentClick.
        Row(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .shSingleClickable {
                    onCommentClick()
                }, verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painterResource(R.mipmap.community_ic_article_comment),
            )
            HorizontalSpace(5.dp)
            Text(
                text = if(commentCount == 0) "评论" else commentCount.toString(),
                color = Color.White,
                fontSize = 12.sp
            )
        }


        Row(
            modifier = Modifier
                .align(Alignment.Center), verticalAlignment = Alignment.CenterVertically
        ) {
            // The like icon and its click are handled by LikeView. The surrounding Row has no
            // click modifier of its own.
            LikeView(
                isLiked = isLiked,
                onLikeClick = {
                    onLikeClick()
                },
                modifier = Modifier.size(14.dp)
            )
            HorizontalSpace(5.dp)
            Text(text = if(likeCount == 0) "点赞" else likeCount.toString(), color = Color.White, fontSize = 12.sp)
        }

        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .shSingleClickable {
                    onCollectClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The collect icon swaps between two resources based on isCollected. The click itself
            // is only reported upward, so the icon changes only when the caller passes a new
            // isCollected.
            ShIcon(
                painterResource(
                    if (isCollected) R.mipmap.community_ic_article_collected
                    else R.mipmap.community_ic_article_uncollect
                )
            )
            HorizontalSpace(5.dp)
            Text(
                text = if(collectCount == 0) "收藏" else collectCount.toString(),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Compact action row. A map tag is on the left; the comment and like groups are pushed to the
 * right. Labels are grey at 10 sp. Only the map tag and the comment group are clickable; the like
 * group only shows isLiked and likeCount.
 */
@Composable
private fun ArticleItemActionLine2(
    likeCount:Int = 0,
    isLiked:Boolean = false,
    commentCount:Int = 0,
    mapIcon: String = "",
    mapName:String = "",
    onCommentClick: () -> Unit = {},
    onMapClick:()->Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HorizontalSpace(23.dp)

        // The tag is a fixed 16 dp tall. It has a rounded background and is clipped to the same
        // shape, so the click ripple stays inside the corners.
        Row(modifier = Modifier
            .height(16.dp)
            .background(
                ZjmsPlatformTheme.colors.tagBackground,
                RoundedCornerShape(3.dp)
            )
            .clip(RoundedCornerShape(3.dp))
            .shSingleClickable {
                onMapClick()
            }
            , verticalAlignment = Alignment.CenterVertically) {
            // The 16 dp square icon fills the tag's height. mapIcon is turned into a full URL with
            // FileUrlUtil.joinUrl, and an empty value is passed as is.
            ShImage(
                FileUrlUtil.joinUrl(mapIcon),
                modifier = Modifier
                    .size(16.dp)
                    .clip(RoundedCornerShape(3.dp))
            )
            HorizontalSpace(4.dp)
            Text(
                text = mapName,
                color = colorA4A4A5,
                fontSize = 10.sp,
            )
            HorizontalSpace(10.dp)
        }

        FullScreenHorizontalSpace()

        Row(
            modifier = Modifier
                .shSingleClickable {
                    onCommentClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ShIcon(
                painterResource(R.mipmap.community_ic_article_comment),
                modifier = Modifier.size(13.dp)
            )
            HorizontalSpace(5.dp)
            // The comment text uses the same rule as the full row: a label when the count is 0,
            // otherwise the number.
            Text(
                text = if(commentCount == 0) "评论" else commentCount.toString(),
                color = colorA4A4A5,
                fontSize = 10.sp
            )
        }
        HorizontalSpace(10.dp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The like icon swaps between two resources based on isLiked, sized 14 by 13 dp.
            ShIcon(
                painterResource(
                    if (isLiked) R.mipmap.community_ic_article_liked
                    else R.mipmap.community_ic_article_unlike
                ),
                modifier = Modifier
                    .width(14.dp)
                    .height(13.dp)
            )
            HorizontalSpace(5.dp)
            Text(
                text = if(likeCount == 0) "点赞" else likeCount.toString(),
                color = colorA4A4A5,
                fontSize = 10.sp
            )
        }
        // The right margin, 24 dp, differs from the 23 dp left margin.
        HorizontalSpace(24.dp)
    }
}
