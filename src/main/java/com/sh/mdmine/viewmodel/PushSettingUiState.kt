/*
 * Push-settings screen state; pushList is null until a list is supplied.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.PushInfo

data class PushSettingUiState(
    val pushList: List<PushInfo>? = null
)
