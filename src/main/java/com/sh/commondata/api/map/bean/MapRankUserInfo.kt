/*
 * Mutable record of one user's ranking entry; every field is nullable and starts as null.
 */
package com.sh.commondata.api.map.bean

data class MapRankUserInfo(
    var ranks: Int? = null,
    var userId: String? = null,
    var userName: String? = null,
    var userAvatar: String? = null,
    var coverImageBorder: String? = null,
    var mapGrade: Int? = null
)
