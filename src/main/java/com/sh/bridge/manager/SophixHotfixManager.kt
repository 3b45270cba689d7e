/*
 * Tags the Sophix patch query with the channel name, the package kind and a test marker, then asks
 * Sophix to fetch and load a patch; killProcess has Sophix end the process safely so a loaded
 * patch takes effect.
 */
package com.sh.bridge.manager

import com.sh.bridge.consts.CommonConfig
import com.sh.core.debug.DebugUtils
import com.sh.core.utils.GlobalApp
import com.taobao.sophix.SophixManager

object SophixHotfixManager {

    /**
     * 查询并加载补丁
     */
    fun queryAndLoadNewPatch() {
        val tags = java.util.ArrayList<String>()
        tags.add(CommonConfig.getChannelName())
        if (CommonConfig.isMainPackage()) {
            tags.add("mainPkg")
        }
        if (CommonConfig.isCpsPackage()) {
            tags.add("cpsPkg")
        }

        if (DebugUtils.checkDebugPluginInstalled(GlobalApp.get())){
            tags.add("test")
        }

        // The tags are set before the query so that the query uses them.
        SophixManager.getInstance().setTags(tags)
        SophixManager.getInstance().queryAndLoadNewPatch()
    }

    /**
     * 安全杀掉进程以生效补丁
     */
    fun killProcess() {
        SophixManager.getInstance().killProcessSafely()
    }
}
