package com.sh.mdchat.ui.component

/** 通知父组件免打扰状态已变更.
 * @param onMuteChange 变更回调
 * @param muted 最新的免打扰状态 */
suspend fun notifyMuteChange(onMuteChange: () -> Unit, muted: Boolean) {
    // The callback takes no arguments, so muted is never passed on.
    onMuteChange()
}
