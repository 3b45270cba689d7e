/*
 * Groups a ranking list with a separate selfRank entry; both start as null.
 */
package com.sh.commondata.api.map.bean

class MapUserRankBean {
    var rank: List<MapRankUserInfo>? = null

    var selfRank: MapRankUserInfo? = null
}
