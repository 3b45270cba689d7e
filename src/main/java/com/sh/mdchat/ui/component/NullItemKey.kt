package com.sh.mdchat.ui.component

/** 默认内容类型：始终返回 null */
val NullItemKey: (Any?) -> Any? = { null }
