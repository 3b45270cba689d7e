/*
 * When disposed, it sends the view model a close log intent whose name depends on the ranking
 * type.
 */
package com.sh.mdmain.ui.page

import androidx.compose.runtime.DisposableEffectResult
import com.sh.core.base.ReportLogIntent
import com.sh.mdmain.consts.RankingTypeEnum
import com.sh.mdmain.viewmodel.HomeRankListViewModel

class RankMapCloseEffect(
    private val type: RankingTypeEnum,
    private val vm: HomeRankListViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // The when expression must cover every enum entry, so a new type will not compile until it
        // is mapped here. For example, NEW gives HOME_RANK_NEW_MAP_CLOSE.
        val reportName = when (type) {
            RankingTypeEnum.RECOMMEND -> "HOME_RANK_RECOMMEND"
            RankingTypeEnum.POPULARITY -> "HOME_RANK_POPULARITY"
            RankingTypeEnum.SURGE -> "HOME_RANK_SURGE"
            RankingTypeEnum.NEW -> "HOME_RANK_NEW_MAP"
        }
        vm.dispatch(ReportLogIntent("${reportName}_CLOSE"))
    }
}
