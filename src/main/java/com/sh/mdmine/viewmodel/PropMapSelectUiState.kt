/*
 * Map-selection screen state; mapList stays null until the first list request succeeds.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.KnapsackMapBean

data class PropMapSelectUiState(
    val keyword: String? = null,
    val selectMapId: String? = null,
    val mapList: List<KnapsackMapBean>? = null
)
