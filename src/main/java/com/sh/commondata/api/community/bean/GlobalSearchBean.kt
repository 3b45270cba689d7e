/*
 * Global search result holding matched map infos plus a page of articles.
 */
package com.sh.commondata.api.community.bean

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult

class GlobalSearchBean {
    val mapInfos: List<MapInfo>? = null
    val articles: PageResult<ArticleInfo>? = null
}
