/*
 * Exposes author-center operations (test map list, map detail, advanced temporary item listing,
 * and item status and stock updates) as suspend functions. Each one runs its
 * AuthorCenterNetApi.ready call inside the executeHttp block that it inherits from
 * ShBaseRepository, and returns an ApiResponse. Only the item listing reshapes its arguments
 * before the call.
 */
package com.sh.mdauthorcenter.api

import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.PageResult
import com.sh.commondata.api.game.bean.MapDetail
import com.sh.commondata.net.ShBaseRepository
import com.sh.mdauthorcenter.bean.TempItemData
import com.sh.network.entity.ApiResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthorCenterRepository @Inject constructor() : ShBaseRepository() {
    //获取地图列表
    suspend fun getAuthorCenterTestMapList(type: String,current: Int,size: Int): ApiResponse<PageResult<MapInfo>> = executeHttp {
        AuthorCenterNetApi.ready.getAuthorCenterTestMapList(type,current, size)
    }
    //地图详情
    suspend fun getAuthorCenterMapDetail(mapId:String): ApiResponse<MapDetail> = executeHttp {
        AuthorCenterNetApi.ready.getAuthorCenterMapDetail(mapId)
    }
    //获取高级临时道具列表
    suspend fun getTempItemList(mapId:String,current: Int,size: Int=20,searchCount:Boolean=true): ApiResponse<PageResult<TempItemData>> {
        // Paging fields are nested under "pageQuery" beside "mapId". For example, current=2 with
        // the defaults gives pageQuery {current=2, size=20, searchCount=true}.
        val map = hashMapOf<String, Any>(
            "mapId" to mapId,
            "pageQuery" to hashMapOf(
                "current" to current,
                "size" to size,
                "searchCount" to searchCount
            )
        )
        return executeHttp {
            // The map goes through getBody before the call, unlike the other methods, which pass
            // their arguments directly.
            AuthorCenterNetApi.ready.getTempItemList(getBody(map))
        }
    }
    //更新临时道具上下架
    suspend fun updateTempItemStatus(shopItemId:String,type: String): ApiResponse<Any>  = executeHttp {
        AuthorCenterNetApi.ready.updateTempItemStatus(shopItemId,type)
    }

    //更新临时道具库存
    suspend fun updateTempItemCount(shopItemId:String,count: String): ApiResponse<Any>  = executeHttp {
        // The stock count is passed on as a String, unchanged and unvalidated.
        AuthorCenterNetApi.ready.updateTempItemCount(shopItemId,count)
    }


}
