package com.sh.bridge.consts

/**
 * 分页配置数据类
 *
 * 用于配置Paging 3的分页加载参数
 *
 * @param pageSize 每页加载的数据量，默认20
 * @param initialLoadSize 初始加载大小，默认20
 * @param prefetchDistance 预加载距离，默认1（距离末尾1项时开始预加载）
 * @param maxSize 最大缓存数量，默认Int.MAX_VALUE
 * @param enablePlaceholders 是否启用占位符，默认false
 */
data class AppPagingConfig(
    val pageSize: Int = 20,

    val initialLoadSize: Int = 20,
    /**
     * 可选项
     *
     * 滚动到离末尾多近的某个项目会触发下一页加载。
     */
    val prefetchDistance: Int = 1,

    /**
     * 可选项
     *
     * 可加载到分页列表中的数据总量上限。
     */
    val maxSize: Int = Int.MAX_VALUE,

    /**
     * 指定是否启用占位符。
     */
    val enablePlaceholders: Boolean = false,

)
