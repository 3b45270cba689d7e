/*
 * Wraps the community calls on CommunityNetApi.ready in suspend functions, each of which passes
 * its call to executeHttp from ShBaseRepository and returns the ApiResponse that comes back. Calls
 * that send a body first build a mutable map of fields, add optional fields only when their
 * arguments are non-null, and pass the map through getBody(). The other calls forward their
 * arguments directly as call parameters. Lists page in two ways: by a page number named current,
 * or by a nextFlag cursor that is null for the first page. The class declares no fields, and each
 * method builds its parameters fresh on every call.
 */
package com.sh.commondata.api.community

import com.sh.commondata.api.common.bean.CommunityInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.common.bean.StatusInfo
import com.sh.commondata.api.community.bean.ArticleInfo
import com.sh.commondata.api.community.bean.CommunityTypeInfo
import com.sh.commondata.api.community.bean.FollowCommunityBean
import com.sh.commondata.api.community.bean.GlobalSearchBean
import com.sh.commondata.api.community.bean.ReplyCommentInfo
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import javax.inject.Inject
import okhttp3.RequestBody

class CommunityRepository @Inject constructor() : ShBaseRepository() {

    /**
     * 获取发现社群
     */
    suspend fun getDiscoverCommunityList(): ApiResponse<List<CommunityInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getDiscoverCommunityList()
        }
    }

    /**
     * 获取发现文章列表
     */
    suspend fun getDiscoverArticleList(current: Int): ApiResponse<PageResult<ArticleInfo>> {
        return executeHttp {
            // The caller chooses only the page number here, because the page size is fixed at 20.
            CommunityNetApi.ready.getDiscoverArticleList(
                current,
                20
            )
        }
    }

    /**
     * 获取关注社群详情
     */
    suspend fun getFollowCommunityInfo(communityId: String): ApiResponse<FollowCommunityBean> {
        return executeHttp {
            CommunityNetApi.ready.getFollowCommunityInfo(communityId)
        }
    }

    /**
     * 我的加入的社群
     */
    suspend fun getMyCommunities(
        current: Int,
        size: Int,
        communityName: String? = null
    ): ApiResponse<PageResult<CommunityInfo>> {
        // Unlike the discover list, the caller sets both page and size here. communityName
        // defaults to null and is forwarded unchanged.
        return executeHttp {
            CommunityNetApi.ready.getMyCommunities(current, size, communityName)
        }
    }


    /**
     * 热门社群列表
     */
    suspend fun getHotCommunities(): ApiResponse<List<CommunityInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getHotCommunities()
        }
    }


    /**
     * 发布文章
     */
    suspend fun publishArticle(
        coverImageUrl: String? = null,
        imageUrls: List<String>? = null,
        content: String,
        communityId: String,
        action: Int,
        title: String? = null,
        contentHtml: String? = null,
        articleType: String
    ): ApiResponse<String> {
        // The initial values mix String and Int, so Kotlin infers MutableMap<String, Any>. That is
        // why the optional String fields below can be added to the same map.
        val map = mutableMapOf(
            "communityId" to communityId,
            "contentText" to content,
            "type" to action,
            "communitySection" to articleType
        )
        // Each optional field is added only when it is non-null, so a null argument leaves its key
        // out of the body rather than sending a null value.
        coverImageUrl?.let { map["coverImageUrl"] = it }
        // The image list is sent as one comma-joined string, so ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg". An empty list still adds the key.
        imageUrls?.let { map["imageUrls"] = it.joinToString(",") }
        title?.let { map["title"] = it }
        contentHtml?.let { map["contentHtml"] = it }
        return executeHttp {
            CommunityNetApi.ready.publishArticle(
                map.getBody()
            )
        }
    }


    /**
     * 更新文章
     */
    suspend fun updateArticle(
        id: String,
        coverImageUrl: String? = null,
        imageUrls: List<String>? = null,
        content: String,
        communityId: String,
        action: Int,
        title: String? = null,
        contentHtml: String? = null,
        articleType: String
    ): ApiResponse<Any> {
        // The body matches publishArticle's field for field, plus "id". A new field added to one
        // method needs the same change in the other to keep the two requests alike.
        val map = mutableMapOf(
            "id" to id,
            "communityId" to communityId,
            "contentText" to content,
            "type" to action,
            "communitySection" to articleType
        )
        // Optional fields follow the same null-skipping rule as in publishArticle.
        coverImageUrl?.let { map["coverImageUrl"] = it }
        imageUrls?.let { map["imageUrls"] = it.joinToString(",") }
        title?.let { map["title"] = it }
        contentHtml?.let { map["contentHtml"] = it }
        return executeHttp {
            CommunityNetApi.ready.updateArticle(
                map.getBody()
            )
        }
    }

    /**
     * 社群列表查询
     */
    suspend fun getAllCommunities(
        current: Int,
        size: Int,
        type: String?,
        communityName: String?
    ): ApiResponse<PageResult<CommunityInfo>> {
        return executeHttp {
            // Both type and communityName may be null and are forwarded as given, beside the
            // caller's page and size.
            CommunityNetApi.ready.getAllCommunities(
                current, size,
                type,
                communityName
            )
        }
    }

    /**
     * 关注社群
     */
    suspend fun followCommunity(id: String, attention: Boolean): ApiResponse<Any> {
        // A single follow change is sent wrapped as a one-element list under "attentionsList". For
        // id "c1" and attention false, the list holds one map of communityId "c1" and attention
        // false.
        val params = mutableMapOf(
            "attentionsList" to mutableListOf(
                mutableMapOf(
                    "communityId" to id, "attention" to attention
                )
            )
        )
        return executeHttp {
            CommunityNetApi.ready.followCommunity(
                params.getBody()
            )
        }
    }

    /**
     * 获取社群页文章列表
     */
    suspend fun getCommunityArticles(
        type: Int?,
        communityId: String?,
        userId: String?,
        sort: Int?,
        nextFlag: String?
    ): ApiResponse<PageResult<ArticleInfo>> {
        return executeHttp {
            // This list uses a nextFlag cursor, not a page number. All of its filters are
            // nullable, and the page size is fixed at 20.
            CommunityNetApi.ready.getCommunityArticles(
                type,
                communityId = communityId,
                userId = userId,
                sort = sort,
                nextFlag = nextFlag,
                size = 20
            )
        }

    }

    /**
     * 获取社群分类
     */
    suspend fun getCommunityType(): ApiResponse<List<CommunityTypeInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getCommunityType()
        }
    }

    /**
     * 推荐给社群
     */
    suspend fun topToCommunity(
        param: RequestBody
    ): ApiResponse<Any> {
        return executeHttp {
            // The caller supplies a ready-built RequestBody, so this method adds no fields of its
            // own and does not inspect the body.
            CommunityNetApi.ready.topToCommunity(param)
        }
    }


    /**
     * 获取文章详情
     */
    suspend fun getArticleDetail(
        id: String,
    ): ApiResponse<ArticleInfo> {
        return executeHttp {
            CommunityNetApi.ready.getArticleDetail(id)
        }
    }

    /**
     * 删除社群评论
     */
    suspend fun deleteComment(
        id: String,
    ): ApiResponse<Any> {
        // The comment id is the only argument, and any response data is returned untyped as Any.
        return executeHttp {
            CommunityNetApi.ready.deleteComment(id)
        }
    }

    /**
     * 举报社群
     */
    suspend fun reportCommunity(
        contentId: String,
        type: Int, reportReason: Int,
    ): ApiResponse<Any> {
        // type and reportReason go into the body as Int values, not strings, so the map is again
        // inferred as MutableMap<String, Any>.
        val params = mutableMapOf(
            "contentId" to contentId,
            "type" to type, "reportReason" to reportReason
        )
        return executeHttp {
            CommunityNetApi.ready.reportCommunity(params.getBody())
        }
    }

    /**
     * 点赞社区作品
     */
    suspend fun like(type: Int, id: String, action: Int): ApiResponse<Any> {
        return executeHttp {
            // The caller chooses the meaning of type and action. They are forwarded unchanged with
            // the item id, and collect below follows the same pattern.
            CommunityNetApi.ready.like(type, id, action)
        }

    }

    /**
     * 收藏社区作品
     */
    suspend fun collect(type: Int, id: String, action: Int): ApiResponse<Any> {
        return executeHttp {
            CommunityNetApi.ready.collect(type, id, action)
        }

    }


    /**
     * 关注 / 取消关注用户
     * @param userId 被操作用户 ID
     * @param type   操作类型
     */
    suspend fun followUser(userId: String, type: Int): ApiResponse<StatusInfo> {
        return executeHttp {
            // Unlike like and collect, this call returns a typed StatusInfo rather than Any.
            CommunityNetApi.ready.followUser(userId, type)
        }
    }


    /**
     * 获取我点赞的文章
     */
    suspend fun getLikedArticles(nextFlag: String?): ApiResponse<PageResult<ArticleInfo>> {
        return executeHttp {
            // Each of the personal lists below (liked, collected, viewed and reply comments)
            // starts from a null nextFlag and fixes the page size at 20.
            CommunityNetApi.ready.getLikedArticles(nextFlag, 20)
        }
    }

    /**
     * 获取我收藏的文章
     */
    suspend fun getCollectedArticles(nextFlag: String?): ApiResponse<PageResult<ArticleInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getCollectedArticles(nextFlag, 20)
        }
    }

    /**
     * 获取我看过的文章
     */
    suspend fun getLookedArticles(nextFlag: String?): ApiResponse<PageResult<ArticleInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getLookedArticles(nextFlag, 20)
        }
    }


    /**
     * 获取我的回复评论
     */
    suspend fun getReplyComments(nextFlag: String?): ApiResponse<PageResult<ReplyCommentInfo>> {
        return executeHttp {
            CommunityNetApi.ready.getReplyComments(nextFlag, 20)
        }
    }

    /**
     * 删除社群作品
     */
    suspend fun delArticle(id: String): ApiResponse<Any> {
        return executeHttp {
            // The article id is passed straight through, and the response data is untyped.
            CommunityNetApi.ready.delArticle(id)
        }
    }
    /**
     * 获取分享链接
     */
    suspend fun getArticleShare(id: String): ApiResponse<String> {
        return executeHttp {
            // The share link arrives as the String data of the response.
            CommunityNetApi.ready.getArticleShare(id)
        }
    }

    /**
     * nextFlag is null for the first page, like the other cursor lists. size defaults to 20 but
     * callers may override it.
     */
    suspend fun search(
        keyword: String,
        nextFlag: String?,
        size: Int = 20
    ): ApiResponse<GlobalSearchBean> =
        executeHttp {
            // Unlike the fixed-size cursor lists above, size is a default parameter here, so
            // callers can ask for larger or smaller pages.
            CommunityNetApi.ready.search(keyword, nextFlag, size)
        }

    /**
     * Takes the same keyword, cursor and size as search, but returns a paged list of articles
     * instead of a GlobalSearchBean.
     */
    suspend fun searchArticle(
        keyword: String,
        nextFlag: String?,
        size: Int = 20
    ): ApiResponse<PageResult<ArticleInfo>> =
        executeHttp {
            // Arguments are forwarded unchanged, so a null nextFlag asks for the first page as in
            // the other cursor lists.
            CommunityNetApi.ready.searchArticle(keyword, nextFlag, size)
        }
}
