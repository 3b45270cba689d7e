/*
 * Holds a fans list screen's state: loaded users, page number starting at 1, paging and loading
 * flags, a selected index and dialog visibility.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.CommonUserInfo

data class FansListUiState(
    val fans:MutableList<CommonUserInfo> = mutableListOf(),
    val page: Int = 1,
    val hasNext: Boolean = false,
    val isLoading: Boolean = false,
    val refreshComplete: Boolean = false,
    val currentIndex: Int = 0,
    val showUnFocusDialog: Boolean = false,
)
