package com.sh.commondata.api.mine.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 地图背景
 *
 */
@Parcelize
data class KnapsackMapBean(
    var id: String? = null,
    var name: String? = null,
    var icon: String? = null,
) : Parcelable
