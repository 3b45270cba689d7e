/*
 * Content-type lambda for the sign grid that gives every index the same null type.
 */
package com.sh.mdmap.ui.dialog

import com.sh.commondata.api.common.bean.SignInfo

class MapSignItemContentType(private val items: List<SignInfo>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // 所有项使用相同的内容类型
        return null
    }
}
