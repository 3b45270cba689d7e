/*
 * Each suspend function here wraps one MainNetApi.ready request in executeHttp from
 * ShBaseRepository and returns the ApiResponse that executeHttp produces. The class keeps no state
 * of its own, so calls can run in any order. Paged lists take either a nextFlag cursor or a
 * numeric current page.
 */
package com.sh.commondata.api.main

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.main.bean.BeOnlineTestMapInfo
import com.sh.commondata.api.main.bean.RankMapInfo
import com.sh.commondata.api.main.bean.SearchKeyword
import com.sh.commondata.net.ShBaseRepository
import com.sh.network.entity.ApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MainRepository @Inject constructor() : ShBaseRepository() {
    /**
     * 获取地图列表
     */
    suspend fun getMapList(): ApiResponse<List<MapInfo>> = executeHttp {
        MainNetApi.ready.getMapList()
    }

    /**
     * 获取探索更多地图列表
     */
    suspend fun getRecommendMapList(): ApiResponse<List<MapInfo>> = executeHttp {
        MainNetApi.ready.getRecommendMapList()
    }

    /**
     * 获取探索更多地图列表2
     */
    suspend fun getRecommendMapListV2(nextFlag: String?): ApiResponse<PageResult<MapInfo>> = executeHttp {
        // nextFlag is passed through unchanged, null included, and the page size is fixed at 10.
        MainNetApi.ready.getRecommendMapListV2(nextFlag, 10)
    }

    /**
     * 获取测试地图列表
     */
    suspend fun getTestMapList(current: Int): ApiResponse<PageResult<MapInfo>> {
        // Unlike the cursor-based lists, this one pages by number: for example, current = 2 with
        // size 10 asks for the second page. Both values are packed into a map that goes out as the
        // request body.
        val map = mutableMapOf<String, Any>("current" to current, "size" to 10)
        return executeHttp {
            MainNetApi.ready.getTestMapList(body = map.getBody())
        }
    }

    /**
     * 获取对接测试列表
     */
    suspend fun getBeOnlineTestMapList(): ApiResponse<List<BeOnlineTestMapInfo>> = executeHttp {
        MainNetApi.ready.getBeOnlineTestMapList()
    }

    /**
     * 获取排行榜列表
     */
    suspend fun getRankList(nextFlag: String?, size: Int = 20, type: Int): ApiResponse<PageResult<RankMapInfo>> = executeHttp {
        // Because size has a default but comes before type, a caller who skips size must name
        // type, as in getRankList(flag, type = 1).
        MainNetApi.ready.getRankList(nextFlag, size, type)
    }

    /**
     * 获取搜索词
     */
    suspend fun getSearchTips(): ApiResponse<List<SearchKeyword>> = executeHttp {
        MainNetApi.ready.getSearchTips()
    }

    /**
     * 获取热门搜索词
     */
    suspend fun getHotSearchKeywords(): ApiResponse<List<SearchKeyword>> = executeHttp {
        MainNetApi.ready.getHotSearchKeywords()
    }

    /**
     * 获取热门游戏
     */
    suspend fun getHotGame(): ApiResponse<List<MapInfo>> = executeHttp {
        MainNetApi.ready.getHotGame()
    }

    /**
     * 搜索关联词
     */
    suspend fun getAssociateSearchKeywords(keyword: String): ApiResponse<List<SearchKeyword>> = executeHttp {
        // The keyword is forwarded as given; it is not checked for being empty here.
        MainNetApi.ready.getAssociateSearchKeywords(keyword)
    }
}
