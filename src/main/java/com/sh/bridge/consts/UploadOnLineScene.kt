package com.sh.bridge.consts

/**
 * type 0 to 3 tells which moment an online report comes from.
 */
enum class UploadOnLineScene (val type: Int) {
    FOREGROUND(0),  //前台
    LOGIN(1),       //登录
    POLLING(2),     //轮询
    BACKGROUND(3),   //后台
}
