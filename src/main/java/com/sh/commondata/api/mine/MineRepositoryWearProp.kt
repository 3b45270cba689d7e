package com.sh.commondata.api.mine

/**
 * 道具-佩戴状态编辑
 */
suspend fun wearProp(id:String, wear:Boolean) =
    MineNetApi.ready.wearProp(id, wear)
