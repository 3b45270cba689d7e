/*
 * Mutable map record; every field starts null until it is assigned.
 */
package com.sh.commondata.api.mine.bean

class MapPoint {
    var mapId: String? = null
    var mapName: String? = null
    var advertiseImg: String? = null
    var score: Int? = null
}
