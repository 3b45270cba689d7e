package com.sh.commondata.api.common.bean

/**
 * 自定义list类  records 可以为空
 *
 */
data class PageResult<T>(
        var size: Long = 10,
        var total: Long = 0,
        var current: Long = 0,
        var pages: Long = 0,
        var hasNext: Boolean = false,
        var records: MutableList<T>? = null,
        /**
         * 请求下一页的标识
         */
        var nextFlag: String? = null,
        var sourceAllCommentCount: Int? =null,
)
