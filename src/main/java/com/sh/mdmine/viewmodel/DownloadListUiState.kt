/*
 * Holds the downloading and downloaded entry lists; both default to empty.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.DownloadListBean

data class DownloadListUiState(
    val downloadingList: List<DownloadListBean> = emptyList(),
    val downloadedList: List<DownloadListBean> = emptyList(),
)
