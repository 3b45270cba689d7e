/*
 * Calls MapNetApi.ready.getFindMapTags with no arguments and returns its FindMapTagInfo list
 * response.
 */
package com.sh.commondata.api.map

import com.sh.commondata.api.map.bean.FindMapTagInfo
import com.sh.network.entity.ApiResponse

suspend fun getFindMapTags(): ApiResponse<List<FindMapTagInfo>> = MapNetApi.ready.getFindMapTags()
