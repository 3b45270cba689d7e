/*
 * Holds three nullable completion flags, where null means unset and is distinct from false.
 */
package com.sh.commondata.api.common.bean

data class NewbieGuideMapCompleteStatus(

    val survive: Boolean? = null,

    val td: Boolean? = null,

    val defence: Boolean? = null
)
