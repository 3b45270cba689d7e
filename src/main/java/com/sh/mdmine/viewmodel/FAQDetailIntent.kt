package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

/**
 * Groups the intents by name only; each member implements IUiIntent, not this class.
 */
sealed class FAQDetailIntent {
    // 获取问题详情
    data class GetDetail(val id: String) : IUiIntent
}
