/*
 * Maps a list index to a row key by applying key to the foreground bean at that index.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.common.bean.DownloadListBean

class DownloadListFirstKey(
    private val key: (DownloadListBean) -> Any,
    private val downloadingForeground: List<DownloadListBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key(downloadingForeground[index])
    }
}
