package com.sh.bridge.consts

//场景枚举
enum class ScenesEnum(val scene: String) {

    /**
     * scene is the lowercase string for app start, foreground return and login.
     */
    STARTED("started"),  //启动app
    RESUMED("resumed"),    //进入前台
    LOGGED("logged"),    //登录成功
}
