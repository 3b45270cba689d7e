/*
 * Runs two map requests, test reservation and collect toggling, each through RequestScopeHelper
 * with a new MapRepository. The caller's callback is invoked only from the onSuccess handler, so
 * it never runs if the request fails.
 */
package com.sh.mdmap.utils

import com.sh.bridge.consts.CommonConfig
import com.sh.bridge.net.RequestScopeHelper
import com.sh.commondata.api.common.bean.GlobalDialogData
import com.sh.commondata.api.map.MapRepository
import com.sh.core.flowbus.postEventValue

object GameRequestUtils {

    fun testReserve(mapId: String, onReserveSuccess: () -> Unit) {
        val repository = MapRepository()
        RequestScopeHelper.request(
            block = {
                repository.testReserve(mapId)
            },
        ) {
            // On success, a global dialog event is posted first, and then the caller's callback
            // runs.
            onSuccess = {
                postEventValue(
                    "Base.ShowDialog",
                    GlobalDialogData(
                        isShow = true,
                        title = "预约成功",
                        message = "${CommonConfig.GAME_TEXT}正式上线后会通知您",
                        confirmText = "确定",
                    )
                )
                onReserveSuccess.invoke()
            }
        }
    }

    /**
     * The collect flag is passed to the repository unchanged.
     */
    fun collectMap(mapId: String, collect: Boolean, onCollectSuccess: () -> Unit) {
        val repository = MapRepository()
        RequestScopeHelper.request(
            block = {
                repository.collectMap(mapId, collect)
            },
        ) {
            onSuccess = {
                onCollectSuccess.invoke()
            }
        }
    }

}
