/*
 * Intents for the map user ranking screen; GetTemplate is the only one.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

sealed class MapUserRankIntent {
    data object GetTemplate : IUiIntent

}
