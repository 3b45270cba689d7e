package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Refresh implements IUiIntent rather than RecommendIntent, so handlers match it by its own type.
 */
sealed class RecommendIntent {

    object Refresh : IUiIntent

}
