/*
 * Groups a list of Banner items under one tab name; both default to null.
 */
package com.sh.commondata.api.map.bean

import com.sh.commondata.api.common.bean.Banner

data class MapZoneBanner(
    val tabName: String? = null,
    val banners: List<Banner>? = null,
)
