/*
 * Intents for editing user info. Save and Exit carry the same five nullable fields;
 * CompleteRefreshUser and CloseExitDialog carry no data.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class EditUserInfoIntent {
    /**
     * The fields are var, so an intent can still be modified after it is created.
     */
    data class Save(
        var headCover: String?,
        var nickName: String?,
        var sex: Int?,
        var birthday: String?,
        var sign: String?,
    ) : IUiIntent

    data class Exit(
        var headCover: String?,
        var nickName: String?,
        var sex: Int?,
        var birthday: String?,
        var sign: String?,
    ) : IUiIntent

    data object CompleteRefreshUser: IUiIntent

    data object CloseExitDialog: IUiIntent
}
