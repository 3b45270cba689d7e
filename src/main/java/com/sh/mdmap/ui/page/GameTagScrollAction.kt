/*
 * Forwards a group's all-click to onScrollAll with a null map type, the group's tag and false.
 */
package com.sh.mdmap.ui.page

import com.sh.bridge.consts.MapType
import com.sh.commondata.api.map.bean.GameTagGroup

class GameTagScrollAction(
    private val onScrollAll: (MapType?, String?, Boolean) -> Unit,
) : (GameTagGroup) -> Unit {
    override fun invoke(group: GameTagGroup) {
        onScrollAll(
            null,
            group.tag,
            false,
        )
    }
}
