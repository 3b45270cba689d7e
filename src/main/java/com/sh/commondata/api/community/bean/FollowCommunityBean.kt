/*
 * Response payload holding a community's basic info and its top articles.
 */
package com.sh.commondata.api.community.bean

import com.sh.commondata.api.common.bean.CommunityInfo

class FollowCommunityBean {
    val topArticle: List<ArticleInfo>? = null
    val communityInfos: CommunityInfo? = null
}
