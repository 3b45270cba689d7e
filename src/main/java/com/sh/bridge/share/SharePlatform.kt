/*
 * Names five share targets as enum constants: COPY, QQ, Q_ZONE and two WECHAT ones.
 */
package com.sh.bridge.share

enum class SharePlatform {
    COPY,
    QQ,
    Q_ZONE,
    WECHAT_FRIEND,
    WECHAT_CIRCLE
}
