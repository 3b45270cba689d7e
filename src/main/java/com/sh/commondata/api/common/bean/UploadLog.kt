/*
 * Bundles type and time strings with LogParam props; none is nullable.
 */
package com.sh.commondata.api.common.bean

data class UploadLog(
    val type: String,
    val time: String,
    val props: LogParam
)
