package com.sh.commondata.api.main.bean

/**
 * @Description: 搜索关键词
 */
data class SearchKeyword(val name: String? = null, val highlight: String? = null);
