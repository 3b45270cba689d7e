/*
 * Holds GetPendingApplyCount, which implements IUiIntent, not H_RelationIntent.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class H_RelationIntent {
    data object GetPendingApplyCount : IUiIntent
}
