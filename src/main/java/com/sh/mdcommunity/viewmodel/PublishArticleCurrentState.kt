package com.sh.mdcommunity.viewmodel

import com.sh.bridge.storage.entity.Article
import com.sh.commondata.api.common.bean.CommunityInfo

/**
 * What the publish page edits, in the shape of a stored draft: the article (title, cover), the
 * chosen community and the cursor's distance from the top of the editor.
 */
data class PublishArticleCurrentState(
    val article: Article = Article(),
    val community: CommunityInfo? = null,
    val cursorOffsetTop: Float = 0f,
)
