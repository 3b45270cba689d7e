package com.sh.mdchat.ui.component

/** 按索引提取列表项的内容类型 */
fun itemContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? =
    { contentType(items[it]) }
