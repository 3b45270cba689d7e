/*
 * Intents for the user's map comments: edit, open the more dialog for a comment, confirm and
 * delete, and reset refresh. Each intent implements IUiIntent, not the sealed parent.
 */
package com.sh.mdmap.viewmodel

import com.sh.commondata.api.game.bean.MapCommentInfo
import com.sh.core.base.IUiIntent

sealed class UserMapCommentIntent {

    data object EditComment : IUiIntent

    /*显示删除{我的}评论弹窗*/
    data class SetMySpaceMoreDialogStatus(val actionComment: MapCommentInfo?) : IUiIntent

    /*显示删除{评论}弹窗*/
    data object SetDelConfirmDialogStatus : IUiIntent

    data object DelComment : IUiIntent

    data object ResetRefresh : IUiIntent
}
