/*
 * Groups UI intents for the test-map list; ResetRefresh is an IUiIntent object.
 */
package com.sh.mdauthorcenter.viewmodel

import com.sh.core.base.IUiIntent

sealed class AuthorCenterTestMapIntent {
    data object ResetRefresh : IUiIntent
}
