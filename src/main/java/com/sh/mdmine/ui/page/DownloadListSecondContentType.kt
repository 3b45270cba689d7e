/*
 * Applies contentType to the background bean at a list index; the index must lie within
 * downloadingBackground.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.common.bean.DownloadListBean

class DownloadListSecondContentType(
    private val contentType: (DownloadListBean) -> Any?,
    private val downloadingBackground: List<DownloadListBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(
            downloadingBackground[index]
        )
    }
}
