package com.sh.bridge.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal const val TAG = "DOWNLOAD_MAP_MANAGER"

internal val DownloadMapCoroutineScope by lazy {
    // Dispatchers.IO replaces Main, since the later element with the same key wins. SupervisorJob
    // keeps one failed child from cancelling the others.
    CoroutineScope(SupervisorJob() + Dispatchers.Main + Dispatchers.IO)
}
