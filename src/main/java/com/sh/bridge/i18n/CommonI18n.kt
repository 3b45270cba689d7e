package com.sh.bridge.i18n

/**
 * Texts shared by several pages.
 */
object CommonI18n {
    /** The footer of a list that has nothing more to load. */
    const val commonGlobalNoMore = "没有更多了"
}
