/*
 * Content-type function for the download list that returns null for every item.
 */
package com.sh.mdmine.ui.page

object DownloadListDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
