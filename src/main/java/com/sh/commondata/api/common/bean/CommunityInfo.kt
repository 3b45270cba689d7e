/*
 * Parcelable holder for one community's display data; every field has a default, and only isTop
 * can be changed after construction.
 */
package com.sh.commondata.api.common.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommunityInfo(
    val communityId: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val mapId: String? = null,
    val attention: Boolean = false,
    var isTop: Boolean = false,
    val articleCount: Long = 0,
    val popularity: Long = 0
) : Parcelable
