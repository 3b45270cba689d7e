/*
 * Lists the intents of the map gift pack purchase flow: opening the dialog for a pack, loading
 * details, pricing, checking duplicate goods, buying, toggling universal points and closing
 * dialogs. Each nested type implements IUiIntent.
 */
package com.sh.mdmine.viewmodel

import com.sh.core.base.IUiIntent

sealed class BuyMapGiftPackIntent {

    data class OpenDialog(val packId: String,val index:Int):IUiIntent//打开对话框并加载数据

    data object GetGiftPackDetail:IUiIntent//获取礼包详情

    data object CalculatePrice:IUiIntent//计算价格

    data object CheckRepeatGoods:IUiIntent//检查重复物品

    data object Buy:IUiIntent//购买礼包

    data object CloseConfirmDialog:IUiIntent//关闭确认对话框

    data object CloseRepeatGoodsDialog:IUiIntent//关闭重复物品确认对话框

    data object ChangeUseUniversalPoints:IUiIntent//切换万能积分使用

    data object ResetBuyError:IUiIntent//重置购买错误

    data object CloseDialog:IUiIntent//关闭对话框

    data object CloseBuySuccessDialog:IUiIntent//关闭购买成功对话框

    data object ReShowDialog:IUiIntent//重新显示对话框

}
