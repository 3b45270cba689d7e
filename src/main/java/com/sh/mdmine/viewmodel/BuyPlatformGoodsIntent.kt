/*
 * User actions for the platform-goods purchase flow, each sent as an IUiIntent: open or close the
 * buy dialog, pick a spec, set quantity, reprice, pay.
 */
package com.sh.mdmine.viewmodel

import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.core.base.IUiIntent

sealed class BuyPlatformGoodsIntent{
    /**
     * 打开商品详情
     */
    data class OpenBuyDialog(val goodsId:String): IUiIntent

    /**
     * Hides the purchase-success dialog; it carries no data, so one shared object serves every
     * send.
     */
    data object CloseBuySuccessDialog:IUiIntent

    /**
     * 关闭商品详情
     */
   data object CloseBuyDialog: IUiIntent

    /**
     * 修改选择的规格
     */
    data class ChangeSelectSku(val sku: SKuChild): IUiIntent

    /**
     * 修改购买数量
     */
    data class ChangeBuyCount(val count: Int): IUiIntent

    /**
     * 计算订单总价
     */
    data object CalculateOrderPrice:IUiIntent

    //点击支付按钮
    data object Buy:IUiIntent

    //重新拉起支付选项弹窗
    data object ReShowBuyDialog:IUiIntent
}
