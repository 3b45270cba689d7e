/*
 * Applies key to the background bean at a list index to get that row's key; the index must lie
 * within downloadingBackground.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.common.bean.DownloadListBean

class DownloadListSecondKey(
    private val key: (DownloadListBean) -> Any,
    private val downloadingBackground: List<DownloadListBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any {
        return key(
            downloadingBackground[index]
        )
    }
}
