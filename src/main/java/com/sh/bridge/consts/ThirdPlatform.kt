/*
 * Lists the two third-party platforms: WeChat and QQ.
 */
package com.sh.bridge.consts

enum class ThirdPlatform {
    WECHAT,
    QQ
}
