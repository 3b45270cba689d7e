/*
 * Groups the fans list screen's intents; each nested type implements IUiIntent directly and does
 * not extend the sealed class, which only namespaces them.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class FansListIntent {
    data class GetFans(val isRefresh: Boolean) : IUiIntent

    data object ResetRefresh : IUiIntent {
        override fun toString(): String {
            return "ResetRefresh"
        }
    }

    data class Follow(val index: Int, val type: Int) : IUiIntent

    data class ChangeUnFocusDialogStatus(val index: Int, val status: Boolean) : IUiIntent

}
