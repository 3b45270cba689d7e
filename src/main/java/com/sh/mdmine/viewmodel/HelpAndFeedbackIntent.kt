/*
 * Intents for the help and feedback screen: choosing a FAQ category and fetching unread feedback.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.FaqTypeInfo
import com.sh.core.base.IUiIntent

sealed class HelpAndFeedbackIntent {

    data class SelectFaqType(val faqTypeInfo: FaqTypeInfo): IUiIntent

    data object GetUnReadFeedback: IUiIntent
}
