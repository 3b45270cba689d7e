package com.sh.bridge.ui.component

// 操作
enum class DownloadButtonAction {
    /**
     * Declaration order fixes the ordinals, so keep it if ordinals are stored or compared.
     */
    NONE, // 无
    DOWNLOAD, // 下载
    UPDATE // 更新
}
