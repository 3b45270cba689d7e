/*
 * Stores a composable row renderer that takes an index and a WalletBillData. It ignores the index,
 * draws RecordItem for the item, then adds an 8 dp VerticalSpace after it.
 */
@file:Suppress("PropertyName", "ClassName")

package com.sh.mdmine.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.component.VerticalSpace
import com.sh.commondata.api.mine.bean.WalletBillData

object `ComposableSingletons$WalletDetailPageKt` {

    internal val `lambda$1743698937`: @Composable (Int, WalletBillData) -> Unit = { _: Int, item: WalletBillData ->
        RecordItem(item)
        VerticalSpace(8.dp)
    }
}
