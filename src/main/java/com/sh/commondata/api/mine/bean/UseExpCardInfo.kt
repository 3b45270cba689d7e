/*
 * Wraps a single nullable info description string, null when absent.
 */
package com.sh.commondata.api.mine.bean

import androidx.annotation.Keep

@Keep
data class UseExpCardInfo(
    val info: String? = null,//描述
)
