package com.sh.mdchat.ui.component

/** 按索引提取列表项的键 */
fun itemKeyAt(key: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? = { key(items[it]) }
