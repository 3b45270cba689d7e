/*
 * Draws one entry of a pinned-article list inside a lazy list: a 12dp gap, then a tappable row
 * with a section tag icon, a one-line white title and an arrow. Tapping reports a click event
 * carrying the article id and passes the article to onTopArticleClick.
 */
package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sh.bridge.consts.ArticleType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.mdcommunity.R

@Composable
internal fun LazyItemScope.TopArticleItem(
    items: List<ArticleInfo>,
    onTopArticleClick: (article: ArticleInfo) -> Unit,
    index: Int
) {
    // Throws if index lies outside items, so the caller must pass a valid position.
    val articleInfo = items[index]
    VerticalSpace(height = 12.dp)
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .shSingleClickable(
                eventId = "COMMUNITY_FOLLOW_TOP_ARTICLE_ITEM_CLICK", eventParams = mutableMapOf(
                    "articleId" to articleInfo.id
                )
            ) {
                onTopArticleClick(articleInfo)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Matches the article's communitySection to an ArticleType by value; when nothing matches,
        // the NOTICE tag icon is drawn instead.
        val type = ArticleType.entries.find { it.value == articleInfo.communitySection }
        ShIcon(
            painterResource((type ?: ArticleType.NOTICE).tagIcon),
            modifier = Modifier
                .width(26.dp)
                .height(11.dp)
        )
        HorizontalSpace(width = 8.dp)
        // A null or empty title falls back to contentText; if that is null as well, an empty
        // string is shown.
        val title =
            if (!articleInfo.title.isNullOrEmpty()) articleInfo.title
            else articleInfo.contentText
        // weight(1f) lets the title take the width the icons leave, cut to one line with an
        // ellipsis.
        Text(
            text = title ?: "",
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        HorizontalSpace(width = 15.dp)
        ShIcon(
            painterResource(id = R.mipmap.community_ic_publish_select_community_arrow),
        )
    }
}
