/*
 * Maps a list index to a content type by applying contentType to the foreground bean at that
 * index.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.common.bean.DownloadListBean

class DownloadListFirstContentType(
    private val contentType: (DownloadListBean) -> Any?,
    private val downloadingForeground: List<DownloadListBean>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(downloadingForeground[index])

    }
}
