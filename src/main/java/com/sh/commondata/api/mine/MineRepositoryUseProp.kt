package com.sh.commondata.api.mine

/**
 * 使用道具
 */
suspend fun useProp(id: String) =
    MineNetApi.ready.useProp(id)
