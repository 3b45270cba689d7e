/*
 * Immutable help-and-feedback screen state. All four fields default to null, so readers must
 * handle the unloaded case for each.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.common.bean.NotifyCountInfo
import com.sh.commondata.api.mine.bean.FaqInfo
import com.sh.commondata.api.mine.bean.FaqTypeInfo

data class HelpAndFeedbackUiState(
    val faqTypes: List<FaqTypeInfo>? = null,
    val faqs: List<FaqInfo>? = null,
    val selectFaqType: FaqTypeInfo? = null,
    val notifyInfo: NotifyCountInfo? = null
)
