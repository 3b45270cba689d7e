/*
 * Intents for the invite-and-earn screen, each a nested singleton carrying no data.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class InviteEarnIntent{
    data object CopyInviteCode:IUiIntent
    data object ShowShareDialog:IUiIntent
    data object CloseShareDialog:IUiIntent
    data object GetTemplate:IUiIntent
}
