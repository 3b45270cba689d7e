/*
 * Declares the user actions an article detail screen can dispatch as IUiIntent values.
 */
package com.sh.mdcommunity.viewmodel

import com.sh.bridge.consts.ReportReason
import com.sh.core.base.IUiIntent

/**
 * Serves as a namespace: each nested intent implements IUiIntent directly instead of subclassing
 * this class.
 */
sealed class ArticleDetailIntent{

    data object GetDetail : IUiIntent

    data object Like : IUiIntent

    data object Follow : IUiIntent

    data object Collect : IUiIntent

    data object GetShareInfo : IUiIntent

    data object CloseShareDialog : IUiIntent

    data class Report(val report:ReportReason) : IUiIntent

    data object Delete : IUiIntent

    data class ChangeUnFocusDialogStatus(val status:Boolean):IUiIntent

}
