package com.sh.mdmap.ui.dialog.h

import androidx.compose.runtime.Composable
import com.sh.commondata.api.map.bean.MapLotteryRecordData

/**
 * Holds one shared item lambda, so every list reuses the same instance.
 */
internal object ComposableSingletons {

    // Item content for a lottery record list
    val recordItemContent: @Composable (Int, MapLotteryRecordData) -> Unit = { _, record ->
        RecordItem(record)
    }
}
