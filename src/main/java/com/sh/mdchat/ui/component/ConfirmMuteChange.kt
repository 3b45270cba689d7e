package com.sh.mdchat.ui.component

/** 原样返回免打扰状态.
 * @param muted 调用方传入的新免打扰状态
 * @return 直接返回传入的 [muted] */
suspend fun confirmMuteChange(muted: Boolean): Boolean {
    // The value passes through unchanged, so the caller's choice always stands.
    return muted
}
