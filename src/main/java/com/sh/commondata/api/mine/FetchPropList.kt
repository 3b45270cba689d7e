/*
 * Returns PropInfo items for category, subCategoryId and issuerId, passed in that order to
 * MineNetApi.ready.
 */
package com.sh.commondata.api.mine

import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.network.entity.ApiResponse

suspend fun fetchPropList(category:String,subCategoryId:String,issuerId:String): ApiResponse<List<PropInfo>> = MineNetApi.ready.getPropList(category,subCategoryId,issuerId)
