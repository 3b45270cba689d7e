/*
 * Keeps shared composable lambdas as single instances inside an object, so the map dialogs reuse
 * them.
 */
package com.sh.mdmap.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.sh.bridge.R
import com.sh.commondata.api.map.bean.MapLotteryRecordData

/**
 * Composable lambdas shared by the map dialogs.
 */
object ComposableSingletons {
    /**
     * The string argument is ignored, so every call shows the same image with no content
     * description.
     */
    val expTextImage: @Composable() (String) -> Unit = { _: String ->
        Image(
            painter = painterResource(id = R.mipmap.icon_map_exp_text),
            contentDescription = null
        )
    }

    object MapPointsLotteryRecordDialog {
        /**
         * The index argument is unused, and each record is drawn by RecordItem alone.
         */
        val recordItemContent: @Composable() (Int, MapLotteryRecordData) -> Unit = { index: Int, record
            ->
            RecordItem(record)
        }
    }
}
