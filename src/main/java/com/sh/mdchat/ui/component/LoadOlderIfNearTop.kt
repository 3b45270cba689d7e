package com.sh.mdchat.ui.component

import com.sh.mdchat.viewmodel.IMMessageListViewModel

/** 当索引接近消息行列表末尾时触发加载更旧的消息.
 *
 * @param index 列表项索引
 * @param rows 消息行数据列表
 * @param viewModel 消息列表 ViewModel */
suspend fun loadOlderIfNearTop(
    index: Int?,
    rows: List<MessageRow>,
    viewModel: IMMessageListViewModel,
) {
    // With 50 rows, indexes 47 and above load; a null index never does.
    if (index != null && index >= rows.size - 3) viewModel.loadOlderMessages()
}
