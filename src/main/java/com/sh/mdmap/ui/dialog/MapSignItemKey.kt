/*
 * Turns a key function taking an index and its sign entry into the index-only key lambda a lazy
 * grid expects.
 */
package com.sh.mdmap.ui.dialog

import com.sh.commondata.api.common.bean.SignInfo

class MapSignItemKey(private val key: (Int, SignInfo) -> Any,private val items:List<SignInfo>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        // 为签到项提供稳定的 key
        val item = items[index]
        return key(index,item)
    }
}
