/*
 * Map test statuses, each pairing an integer code from one to six with a display description.
 */
package com.sh.mwgame.consts

enum class MapTestStatus(val code: Int,val desc:String) {

    HAS_TEST_RIGHT(1,"拥有测试资格"),
    FULL_TEST_COUNT(2,"测试资格已满"),
    STOP_TESTING(3,"地图暂停测试中"),
    APPLICABLE(4,"申请测试"),
    WAIT_ONLINE(5,"待上线"),
    NOT_READY(6,"未上线")
}
