/*
 * Pairs each test map kind with its string type code.
 */
package com.sh.mdauthorcenter.viewmodel

enum class TestMapType(val type:String) {
    SELF_TEST("0"),
    PUBLISH_TEST("1")
}
