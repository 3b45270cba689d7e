/*
 * Gives the home page's recommend, test and rank tabs positions.
 */
package com.sh.bridge.consts

enum class MainHomeTabIndex(val index: Int) {
    RECOMMEND(0),
    TEST(1),
    RANK(2)
}
