/*
 * Defines the UI intents for the points lottery screen. They cover choosing a draw type, starting
 * a single or five-draw run, and signalling that the landing animation has finished. Others open
 * and close the dialogs, switch record tabs and load more records.
 */
package com.sh.mdmap.viewmodel

import com.sh.core.base.IUiIntent

/**
 * The nested types implement IUiIntent instead of extending this sealed class, so the class only
 * groups them by name.
 */
sealed class MapPointsLotteryIntent {
    /**
     * 选择抽奖类型
     */
    data class SelectType(val type: LotteryType) : IUiIntent

    /**
     * 开始单抽
     */
    data object StartSingleDraw : IUiIntent

    /**
     * 开始五连抽
     */
    data object StartFiveDraw : IUiIntent

    /**
     * 动画降落完成
     */
    data object DrawLanded : IUiIntent

    /**
     * 打开积分不足弹窗
     */
    data object OpenInsufficientDialog : IUiIntent

    /**
     * 关闭积分不足弹窗
     */
    data object CloseInsufficientDialog : IUiIntent

    /**
     * 打开中奖记录弹窗
     */
    data object OpenRecordDialog : IUiIntent

    /**
     * 关闭中奖记录弹窗
     */
    data object CloseRecordDialog : IUiIntent

    /**
     * 关闭中奖结果弹窗
     */
    data object CloseResultDialog : IUiIntent

    /**
     * 选择中奖记录 Tab
     */
    data class SelectRecordType(val type: LotteryType) : IUiIntent

    /**
     * 加载更多中奖记录
     */
    data object LoadMoreRecords : IUiIntent
}
