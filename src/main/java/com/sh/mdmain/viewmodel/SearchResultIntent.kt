/*
 * Search-result intents; GetTemplate is an IUiIntent singleton object.
 */
package com.sh.mdmain.viewmodel

import com.sh.core.base.IUiIntent

sealed class SearchResultIntent {
    data object GetTemplate : IUiIntent
}
