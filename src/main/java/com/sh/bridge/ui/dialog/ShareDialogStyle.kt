/*
 * Closed set of share-dialog variants: plain share, share with black state and friend relation, or
 * share with edit permissions.
 */
package com.sh.bridge.ui.dialog

import com.sh.bridge.consts.FriendRelationStatus

sealed class ShareDialogStyle {
    data object OnlyShare : ShareDialogStyle()
    data class ShareAndBlack(
        val isBlack: Boolean = false,
        val relationStatus: FriendRelationStatus = FriendRelationStatus.NONE,
    ) : ShareDialogStyle()

    /**
     * articleType has no default, so callers must always supply it.
     */
    data class ShareAndEdit(
        val isOwner: Boolean = false,
        val canEdit: Boolean = false,
        val articleType: Int,
    ) : ShareDialogStyle()


}
