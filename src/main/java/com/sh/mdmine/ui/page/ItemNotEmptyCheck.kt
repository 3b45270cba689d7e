/*
 * A callback that reports whether the item fixed at construction is non-empty.
 */
package com.sh.mdmine.ui.page

import com.sh.commondata.api.mine.bean.TreasureRewardItem

class ItemNotEmptyCheck(private val item: TreasureRewardItem) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return !item.isEmpty()
    }
}
