/*
 * Kept, nullable entry with a name, image URL and target command.
 */
package com.sh.commondata.api.common.bean

import androidx.annotation.Keep

@Keep
data class KingKong(
    val name: String? = null,
    val imgUrl: String? = null,
    val targetCommand: Command? = null,
)
