package com.sh.commondata.api.common

/**
 * 获取unity测试地图数据
 */
internal suspend fun unityTestMapsRequest() = CommonNetApi.ready.getUnityTestMaps()
