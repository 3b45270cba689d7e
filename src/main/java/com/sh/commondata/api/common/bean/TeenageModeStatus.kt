/*
 * Carries a single nullable teen-mode flag, null unless it is set.
 */
package com.sh.commondata.api.common.bean

data class TeenageModeStatus(val isTeenMode: Boolean? = null)
