/*
 * Declares the user intents of the map comment detail screen, nested in a sealed class that only
 * serves as a namespace: each member implements IUiIntent rather than extending
 * MapCommentDetailIntent. Parameterless actions are data objects whose toString returns their own
 * name, while Report and LikeAction carry their payload.
 */
package com.sh.mdmap.viewmodel

import com.sh.bridge.consts.ReportReason
import com.sh.core.base.IUiIntent

sealed class MapCommentDetailIntent {
    // 查看父评论详情数据
    data object GetParentCommentDetail : IUiIntent {
        override fun toString(): String {
            return "GetParentCommentDetail"
        }
    }

    /**
     * Paired with HideReportDialog; showing and hiding are two distinct intents rather than one
     * toggle.
     */
    data object ShowReportDialog : IUiIntent {
        override fun toString(): String {
            return "ShowReportDialog"
        }
    }

    data object HideReportDialog : IUiIntent {
        override fun toString(): String {
            return "HideReportDialog"
        }
    }

    /**
     * 举报
     *
     * @property report ReportReason
     */
    data class Report(val report: ReportReason) : IUiIntent

    data object ShowBottomMenuDialog : IUiIntent {
        override fun toString(): String {
            return "ShowBottomMenuDialog"
        }
    }

    data object HideBottomMenuDialog : IUiIntent {
        override fun toString(): String {
            return "HideBottomMenuDialog"
        }
    }

    /**
     * 点赞
     *
     * @property reaction String
     */
    data class LikeAction(val reaction: String) : IUiIntent

    /**
     * Delete and Copy carry no data, so they name no comment themselves.
     */
    data object Delete : IUiIntent {
        override fun toString(): String {
            return "Delete"
        }
    }

    data object Copy : IUiIntent {
        override fun toString(): String {
            return "Copy"
        }
    }
}
