/*
 * Builds the Compose bottom-sheet purchase dialogs for platform goods, map goods, vouchers and map
 * gift packs. Each dialog reads an immutable UI state from its caller and reports SKU, count, pay
 * coin and universal points choices back through callbacks, so shown values change only when the
 * caller passes a new state. Shared parts are stacked in a Column in a fixed order: goods info,
 * SKU chips, count, discount detail, then totals with the buy button. Small UI flags, such as open
 * detail popups and the count field text, live in remembered state inside the composables that own
 * them.
 */
package com.sh.mdmine.ui.dialog

import com.sh.mdmine.consts.covertCoin
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.dialog.AnyPopDialog
import com.sh.bridge.ui.dialog.AnyPopDialogProperties
import com.sh.bridge.ui.dialog.DirectionState
import com.sh.bridge.ui.theme.color303030
import com.sh.bridge.ui.theme.color474747
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sh.commondata.api.mine.bean.PropInfo
import com.sh.commondata.api.mine.bean.SKuChild
import com.sh.mdmine.viewmodel.BuyPlatformGoodsDialogUiState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.theme.color181C1D
import com.sh.bridge.ui.theme.colorAEAEAE
import com.sh.mdmine.R
import com.sh.mdmine.ui.component.PlatformPropPreview
import com.sh.mdmine.ui.component.VIPBox
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.sh.mdmine.consts.CoinType
import com.sh.mdmine.viewmodel.BuyMapGoodsDialogUiState
import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import com.sh.bridge.ui.component.FullScreenHorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.theme.color49A972
import com.sh.mdmine.consts.getCoinIcon
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.sh.mdmine.viewmodel.BuyMapGiftPackUiState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.text.buildAnnotatedString
import com.sh.baseui.text.ExpandableText
import com.sh.bridge.ui.theme.ColorAEAEAE
import com.sh.bridge.ui.theme.Color474747
import com.sh.bridge.ui.theme.Color56A3C0
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.commondata.api.mine.bean.MapGoods
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.theme.color56A3C0
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.ui.tooling.preview.Preview
import com.sh.commondata.api.mine.bean.SkuParent
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import com.sh.baseui.textfield.EditText
import com.sh.baseui.textfield.KeyInputOption
import com.sh.baseui.textfield.rememberTextFieldValue
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import com.sh.bridge.ktx.noRippleClickable
import com.sh.bridge.ktx.toPx
import com.sh.bridge.ui.component.PopupMenu
import com.sh.bridge.ui.theme.Color512210
import com.sh.bridge.ui.theme.ColorFE6256
import com.sh.bridge.ui.theme.ColorFFF5E0
import com.sh.commondata.api.mine.bean.DiscountInfo
import com.sh.bridge.ui.theme.colorD0A354
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.ui.theme.colorFFF5E0
import com.sh.bridge.ui.theme.color512210
import com.sh.bridge.ui.theme.color725327
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import com.sh.bridge.ui.component.HorizontalGradientButton
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.colorAB9462
import com.sh.bridge.ui.theme.colorE1BD76
import com.sh.bridge.ui.theme.colorE43333
import com.sh.bridge.ui.theme.colorFBC55E
import com.sh.bridge.ui.theme.colorFFC95F
import com.sh.bridge.ui.theme.color777777
import com.sh.bridge.ui.theme.color1C1914
import com.sh.core.base.ToastData
import com.sh.core.flowbus.postEventValue
import androidx.compose.ui.text.style.TextDecoration
import com.sh.bridge.ui.theme.colorBFBFBF
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.sh.bridge.ui.theme.colorFF9A4E
import com.sh.bridge.util.FileUrlUtil

// Bottom-anchored popup with an optional title bar, a divider and the caller's content.
@Composable
fun BasicBuyDialog(
    hasTitle: Boolean = true,
    onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit,
) {
    // Set to true by the title's close button to close the popup.
    val closeRequested = remember {
        mutableStateOf(false)
    }
    // Anchors the popup to the bottom edge of the screen, so the sheet slides up from below.
    val properties = AnyPopDialogProperties(
        directionState = DirectionState.BOTTOM,
    )
    // isActiveClose is read from closeRequested, so the title's close button asks AnyPopDialog to
    // close itself. Within this function, onDismissRequest is called only from AnyPopDialog's own
    // dismiss callback.
    AnyPopDialog(
        isActiveClose = closeRequested.value,
        properties = properties,
        onDismissRequest = {
            onDismissRequest.invoke()
        }) {
        // imePadding on the outer box lifts the sheet above the soft keyboard, which the count
        // field in the content can open.
        Box(modifier = Modifier.fillMaxWidth().imePadding()) {
            // Only the top corners are rounded because the sheet sits flush on the bottom edge.
            // BottomStart alignment keeps it pinned there when the outer box is taller.
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                    .background(color = color303030).align(Alignment.BottomStart)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Every caller in this file passes false, so those dialogs show neither this
                    // title bar nor its divider.
                    if (hasTitle) {
                        TitleAndClose {
                            // Writing the flag recomposes this dialog with isActiveClose set to
                            // true.
                            closeRequested.value = true
                        }
                        HorizontalDivider(
                            color = color474747,
                            thickness = 1.dp
                        )
                    }
                    // The caller's content runs in this Column's scope, which is why content
                    // lambdas can use ColumnScope modifiers such as weight. The 16 dp spacer after
                    // it always closes the sheet.
                    content.invoke(this)
                    VerticalSpace(16.dp)
                }
            }
        }
    }
}

// Title bar of the buy dialogs: the centred title and a close button at the end.
@Composable
private fun TitleAndClose(
    onDismiss: () -> Unit
) {
    // Wrapping onDismiss in rememberUpdatedState makes the click always call the newest callback
    // passed in, even if the parent recomposes with a new lambda.
    val onDismissUpdate = rememberUpdatedState(newValue = onDismiss)

    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // clickable comes before the 17 by 20 dp padding, so the whole padded area around the 14
        // dp icon takes the tap, not just the icon.
        Box(
            modifier = Modifier
                .clickable { onDismissUpdate.value() }
                .align(Alignment.CenterEnd)
                .padding(horizontal = 17.dp, vertical = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            ShIcon(
                painter = painterResource(id = R.mipmap.mine_icon_buy_close),
                modifier = Modifier.size(14.dp),
            )
        }

        // The title and the close box share one Box. The title is centred at the top with 16 dp of
        // padding, so it does not shift when the close box changes.
        Text(
            text = "订单确认",
            fontSize = 18.sp,
            color = Color.White,
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.TopCenter)
        )
    }
}

// Goods part of the buy dialogs: the goods info, a divider, the SKU picker and the count. The
// caller's height applies before verticalScroll, so a taller content scrolls inside it.
@Composable
private fun GoodsContent(
    modifier: Modifier = Modifier,
    name: String,
    cover: String,
    type: String,
    mapName: String,
    desc: String,
    newProduct: Boolean,
    hasDiscount: Boolean,
    skus: SkuParent? = null,
    count: Int,
    maxCount: Int?,
    onSkuSelect: ((SKuChild) -> Unit)? = null,
    onChangeCount: ((Int) -> Unit)? = null,
) {
    // fillMaxWidth is applied before the caller's modifier, and verticalScroll after it. With the
    // 500 dp cap used by the map and voucher dialogs, content that needs 700 dp scrolls through
    // the 200 dp beyond the cap.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier)
            .verticalScroll(rememberScrollState())
    ) {
        VerticalSpace(28.dp)

        // Cover, name, badges, type, map and the expandable description. GoodsInfo owns its own
        // detail-dialog flag, so each goods block opens its own detail popup.
        GoodsInfo(
            cover = cover,
            name = name,
            type = type,
            mapName = mapName,
            desc = desc,
            isNewProduct = newProduct,
            hasDiscount = hasDiscount,
        )

        VerticalSpace(12.dp)

        HorizontalDivider(thickness = 1.dp, color = color474747)

        VerticalSpace(18.dp)

        // SKU draws nothing when skus is null, but the 18 dp spacers on both sides still take
        // space. A null onSkuSelect makes chip taps do nothing.
        SKU(skus) { onSkuSelect?.invoke(it) }

        VerticalSpace(18.dp)

        // 数量
        Count(limit = maxCount, count = count, onChangeCount = onChangeCount)
    }
}

// Bottom purchase dialog; also shows the map prop dialog when requested from its content.
@Composable
fun BuyPlatformGoodsDialog(
	rootNavController: NavHostController = rememberNavController(),
	dialogState: BuyPlatformGoodsDialogUiState,
	onSelectSku: ((SKuChild) -> Unit)? = null,
	onChangeBuyCount: ((Int) -> Unit)? = null,
	onRecharge: (() -> Unit)? = null,
	onBuy: () -> Unit,
	onCloseBuyDialog: () -> Unit,
) {
	// Passed to AnyPopDialog as isActiveClose. As in BasicBuyDialog, setting it to true asks the
	// popup to close itself.
	var showDialog = remember { mutableStateOf(false) }
	// Set to true by a tap on the preview in the content and cleared when the map prop dialog is
	// dismissed. While it is true, MapPropDialog is composed next to the buy popup.
	var showMapProp = remember { mutableStateOf(false) }
	
	// This popup has no BasicBuyDialog wrapper and no title bar. The content draws its own rounded
	// sheet, and a dismiss goes straight to onCloseBuyDialog.
	AnyPopDialog(
		isActiveClose = showDialog.value,
		properties = AnyPopDialogProperties(
			direction = DirectionState.BOTTOM
		),
		onDismissRequest = onCloseBuyDialog,
	) {
		// The content receives the MutableState itself, not a callback, so it can raise the map
		// prop flag directly.
		BuyPlatformGoodsDialogContent(
			state = dialogState,
			onSkuSelect = onSelectSku,
			onChangeCount = onChangeBuyCount,
			onBuy = onBuy,
			onRecharge = onRecharge,
			showMapProp = showMapProp
		)
		
	}
	// MapPropDialog is composed outside the AnyPopDialog block, so it appears as a separate dialog
	// while the buy popup stays open underneath.
	if (showMapProp.value) {
		// The PropInfo is rebuilt from the current dialogState on each recomposition, so the prop
		// dialog follows state changes while it is open.
		val property = PropInfo(
			icon = dialogState.cover,
			name = dialogState.name,
			introduction = dialogState.description,
			categoryName = dialogState.categoryName
		)
		// Clearing the flag on dismiss removes MapPropDialog from composition.
		MapPropDialog(property) {
			showMapProp.value = false
		}
	}
	
}

// Content of the platform goods purchase dialog: the preview with its category label, the title row,
// the description, the SKU picker, the count, the price detail and the purchase summary.
@Composable
fun BuyPlatformGoodsDialogContent(
    state: BuyPlatformGoodsDialogUiState,
    onSkuSelect: ((SKuChild) -> Unit)?,
    onChangeCount: ((Int) -> Unit)?,
    onBuy: () -> Unit,
    onRecharge: (() -> Unit)?,
    showMapProp: MutableState<Boolean>,
) {
    // The outer box fills the width and the sheet aligns to its bottom-start corner. This mirrors
    // the layout BasicBuyDialog uses, because this content is hosted directly in AnyPopDialog.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 13.dp, topEnd = 13.dp))
                .background(color303030)
                .align(Alignment.BottomStart)
        ) {
            // imePadding here, not on an outer box, keeps the column's contents above the soft
            // keyboard that the count field opens.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The category label is drawn after the preview in the same Box, so it sits on top
                // of the preview's top-start corner, offset 17 by 9 dp.
                Box(modifier = Modifier.background(color181C1D)) {
                    // A tap on the preview only sets showMapProp. BuyPlatformGoodsDialog reacts to
                    // that flag by composing MapPropDialog.
                    PlatformPropPreview(style = state.renderStyle) {
                        showMapProp.value = true
                    }
                    // defaultMinSize keeps the label at least 47 dp wide for short category names.
                    // The half-transparent black background keeps the grey text readable over the
                    // preview.
                    Box(
                        modifier = Modifier
                            .padding(start = 17.dp, top = 9.dp)
                            .defaultMinSize(minWidth = 47.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = state.categoryName,
                            color = colorAEAEAE,
                            fontSize = 10.sp,
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(start = 17.dp, top = 17.dp, end = 17.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The new-product badge and its 7 dp gap appear only for new products.
                    // Otherwise the name starts right at the 17 dp padding.
                    if (state.newProduct) {
                        Image(
                            painter = painterResource(R.mipmap.mine_icon_new_product),
                            contentDescription = "",
                            modifier = Modifier.size(
                                width = 25.dp,
                                height = 13.dp
                            )
                        )
                        HorizontalSpace(width = 7.dp)
                    }
                    // weight(1f) gives the name all the width left after the badge and the VIP
                    // box. A long name is cut to one line with an ellipsis, so the VIP box is not
                    // pushed off the row.
                    Text(
                        text = state.name,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // An empty discount rate string hides the VIP box entirely.
                    if (state.vipDiscountRate.isNotEmpty()) {
                        VIPBox(vipDiscountRate = state.vipDiscountRate)
                    }
                }
                // The description has no maxLines, so it grows the sheet to fit. Unlike
                // GoodsContent, this column has no height cap and no scroll.
                Text(
                    text = state.description,
                    modifier = Modifier.padding(start = 17.dp, top = 17.dp, end = 17.dp),
                    color = colorAEAEAE,
                    fontSize = 12.sp,
                )
                VerticalSpace(height = 18.dp)
                HorizontalDivider(
                    modifier = Modifier,
                    thickness = 1.dp,
                    color = color474747
                )
                VerticalSpace(height = 18.dp)
                // Selection is only reported upward. A chip's highlight changes once the caller
                // passes a state whose child has selected set.
                SKU(state.skus) {
                    onSkuSelect?.invoke(it)
                }
                VerticalSpace(height = 18.dp)
                // The plus and minus buttons of Count step from state.count. Typed input is
                // reported from the field's own text through the same callback.
                Count(limit = state.limit, count = state.count) {
                    onChangeCount?.invoke(it)
                }
                // The discount detail row and its spacer appear only when the total discount is
                // positive. A discount of zero hides both.
                if (state.totalDiscount > 0) {
                    VerticalSpace(height = 18.dp)
                    PriceDetail(
                        totalPrice = state.totalPrice,
                        totalDiscount = state.totalDiscount,
                        currencyName = state.currencyName,
                        discountInfo = state.discountInfo
                    )
                }
                VerticalSpace(height = 18.dp)
                // Platform goods pass no universal points values, so StatisticsAndBuy uses its
                // defaults of 0 and false. The buy button still goes through its confirmation
                // dialog before onBuy.
                StatisticsAndBuy(
                    count = state.count,
                    totalAmount = state.totalAmount,
                    currencyName = state.currencyName,
                    currencyType = state.currencyType,
                    balance = state.balance,
                    canBuy = state.canBuy,
                    canBuyReason = state.canBuyReason,
                    onBuy = onBuy,
                    onRecharge = onRecharge
                )
                VerticalSpace(height = 18.dp)
            }
        }
    }
}

/**
 * Shows the bottom purchase dialog for map goods. It stacks the goods part capped at 500 dp, the
 * discount detail when a discount applies, and the totals bar with the universal points toggle.
 * All shown values come from dialogState; SKU, count and points changes only go out through the
 * callbacks.
 */
@Composable
fun BuyMapGoodsDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSelectSku: ((SKuChild) -> Unit)? = null,
    onChangeBuyCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
    onCloseBuyDialog: () -> Unit,
) {
    // false hides BasicBuyDialog's title bar and its close button. The sheet is then closed
    // through the popup's own dismiss, which calls onCloseBuyDialog.
    BasicBuyDialog(
        false,
        onDismissRequest = onCloseBuyDialog
    ) {
        GoodsContent(
            modifier = Modifier.heightIn(0.dp, 500.dp),
            name = dialogState.name,
            cover = dialogState.cover,
            type = dialogState.type,
            mapName = dialogState.mapName,
            desc = dialogState.desc,
            newProduct = dialogState.isNewProduct,
            hasDiscount = dialogState.hasDiscount,
            skus = dialogState.skus,
            count = dialogState.count,
            // Permanent goods can only be bought once
            maxCount = if (dialogState.forever) 1 else 99,
            onSkuSelect = onSelectSku,
            onChangeCount = onChangeBuyCount,
        )

        // Same rule as the platform dialog: the discount detail and its spacer show only for a
        // positive total discount.
        if (dialogState.totalDiscount > 0) {
            VerticalSpace(18.dp)
            PriceDetail(
                totalPrice = dialogState.totalPrice,
                totalDiscount = dialogState.totalDiscount,
                currencyName = dialogState.currencyName,
                discountInfo = dialogState.discountInfo
            )
        }

        VerticalSpace(18.dp)
        // Universal points values are passed here. StatisticsAndBuy draws the points row only when
        // currencyType equals the map integral coin type.
        StatisticsAndBuy(
            count = dialogState.count,
            totalAmount = dialogState.totalAmount,
            currencyName = dialogState.currencyName,
            currencyType = dialogState.currencyType,
            balance = dialogState.balance,
            universalPointsBalance = dialogState.universalPointsBalance,
            canBuy = dialogState.canBuy,
            canBuyReason = dialogState.canBuyReason,
            onRecharge = onRecharge,
            useUniversalPoints = dialogState.useUniversalPoints,
            onChangeUseUniversalPoints = onChangeUseUniversalPoints,
            onBuy = onBuy,
        )
    }
}

/**
 * Shows the bottom purchase dialog for vouchers, which can be paid with RX coin or map integral.
 * It splits the single balance in dialogState into per-coin balances by the current pay coin. It
 * then stacks the goods part, a count stepper, the discount breakdown, the pay-coin choice with
 * balance, and the buy bar.
 */
@Composable
fun BuyVoucherDialog(
    dialogState: BuyMapGoodsDialogUiState,
    onSelectSku: ((SKuChild) -> Unit)? = null,
    onChangeBuyCount: ((Int) -> Unit)? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onChangePayCoinType: (CoinType) -> Unit,
    onBuy: () -> Unit,
    onCloseBuyDialog: () -> Unit,
) {
    BasicBuyDialog(
        false,
        onDismissRequest = onCloseBuyDialog
    ) {
        //可用余额
        val voucherBalance by remember(dialogState) {
            // remember is keyed on dialogState, so a new state object rebuilds the derived value.
            // The voucher balance is the state's balance only when paying with MAP_INTEGRAL,
            // otherwise 0. For example, balance 300 with MAP_INTEGRAL gives voucherBalance 300 and
            // diamondBalance 0.
            derivedStateOf {
                dialogState
                    .takeIf {
                        it.currentPayCoinType == CoinType.MAP_INTEGRAL
                    }?.balance?.toLong() ?: 0
            }
        }
        // This mirrors the voucher balance. Any pay coin other than MAP_INTEGRAL, including null,
        // puts the balance here, so with RX_COIN and balance 300 the result is diamondBalance 300
        // and voucherBalance 0.
        val diamondBalance by remember(dialogState) {
            derivedStateOf {
                dialogState
                    .takeIf {
                        it.currentPayCoinType != CoinType.MAP_INTEGRAL
                    }?.balance?.toLong() ?: 0
            }
        }
        // Same goods part as the map goods dialog. maxCount is 1 for permanent goods and 99
        // otherwise, and is forwarded as the Count field's limit.
        GoodsContent(
            modifier = Modifier.heightIn(0.dp, 500.dp),
            name = dialogState.name,
            cover = dialogState.cover,
            type = dialogState.type,
            mapName = dialogState.mapName,
            desc = dialogState.desc,
            newProduct = dialogState.isNewProduct,
            hasDiscount = dialogState.hasDiscount,
            skus = dialogState.skus,
            count = dialogState.count,
            maxCount = if (dialogState.forever) 1 else 99,
            onSkuSelect = onSelectSku,
            onChangeCount = onChangeBuyCount,
        )
        //购买数量
        VerticalSpace(18.dp)
        // A second count control under the goods part. It steps from dialogState.count and reports
        // through onChangeBuyCount, the same callback used by the Count field inside GoodsContent.
        BuyCountSelector(
            payCoinType = dialogState.currentPayCoinType,
            count = dialogState.count,
            maxCount = if (dialogState.forever) 1 else 99,
            onChangeCount = onChangeBuyCount
        )

        //增益折扣信息
        if (!dialogState.discountInfo.isNullOrEmpty() || dialogState.totalDiscount > 0) {
            // The breakdown shows when there is any discount entry or a positive total discount.
            // Unlike the map dialog, it does not need both conditions.
            VerticalSpace(18.dp)
            // The currency name shown in the breakdown comes from the current pay coin, not from
            // dialogState.currencyName.
            CoinDetailContent(
                totalPrice = dialogState.totalPrice,
                totalDiscount = dialogState.totalDiscount,
                payCoinType = dialogState.currentPayCoinType,
                discountInfo = dialogState.discountInfo
            )
        }
        //余额展示
        VerticalSpace(18.dp)
        // The same canBuy, reason and message values are passed for both coins. Only the current
        // coin's balance is non-zero, so BalanceContent's per-coin pick shows the current coin's
        // balance beside the shared can-buy answer.
        BalanceContent(
            onChangeCoinType = onChangePayCoinType,

            payCoinType = dialogState.currentPayCoinType,

            balance = dialogState.balance,
            message = dialogState.canBuyReason,
            canBuy = dialogState.canBuy,

            voucherBalance = voucherBalance,
            voucherMessage = dialogState.canBuyReason,
            canVoucherBuy = dialogState.canBuy,
            canBuyVoucherReason = dialogState.canBuyReason,

            diamondBalance = diamondBalance,
            diamondMessage = dialogState.canBuyReason,
            canDiamondBuy = dialogState.canBuy,
            canBuyDiamondReason = dialogState.canBuyReason,

            onRecharge = onRecharge,

            useUniversalPoints = dialogState.useUniversalPoints,
            universalPointsBalance = dialogState.universalPointsBalance,
            onChangeUseUniversalPoints = onChangeUseUniversalPoints
        )

        //统计信息和购买操作
        VerticalSpace(18.dp)
        // BuyOperate chooses the balance and can-buy values for the current coin and hands them to
        // StatisticsAndBuy. That adds the count check and the confirmation dialog before onBuy.
        BuyOperate(
            payCoinType = dialogState.currentPayCoinType,
            count = dialogState.count,
            totalAmount = dialogState.totalAmount,

            balance = dialogState.balance,

            canBuy = dialogState.canBuy,
            canBuyReason = dialogState.canBuyReason,
            message = dialogState.canBuyReason,

            voucherBalance = voucherBalance,
            canBuyVoucherReason = dialogState.canBuyReason,
            canVoucherBuy = dialogState.canBuy,
            voucherMessage = dialogState.canBuyReason,

            diamondBalance = diamondBalance,
            canBuyDiamondReason = dialogState.canBuyReason,
            canDiamondBuy = dialogState.canBuy,
            diamondMessage = dialogState.canBuyReason,
            onBuy = onBuy,
        )
    }
}

// Body of the voucher purchase dialog: goods, price details, pay-coin choice and the purchase bar.
@Composable
fun ColumnScope.BuyVoucherDialogContent(
    dialogState: BuyMapGoodsDialogUiState,
    onGoodSelect: (SKuChild) -> Unit,
    onChangeCount: (Int) -> Unit,
    onIncreaseClick: () -> Unit,
    onPerReduceClick: () -> Unit,
    onBuyClick: () -> Unit,
    onPayCoinTypeChange: (CoinType) -> Unit,
) {
    // Arguments are positional and follow GoodsContent's parameter order: modifier, name, cover,
    // type, mapName, desc, newProduct, hasDiscount, skus, count, maxCount, onSkuSelect,
    // onChangeCount. newProduct and hasDiscount are both Boolean, so reordering them in
    // GoodsContent would still compile here; any change to that order must be mirrored in this
    // call.
    GoodsContent(
        Modifier.heightIn(0.dp, 500.dp),
        dialogState.name,
        dialogState.cover,
        dialogState.type,
        dialogState.mapName,
        dialogState.desc,
        dialogState.isNewProduct,
        dialogState.hasDiscount,
        dialogState.skus,
        dialogState.count,
        if (dialogState.forever) 1 else 99,
        onGoodSelect,
        onChangeCount
    )

    if (dialogState.totalDiscount > 0) {
        VerticalSpace(space = 18.dp)

        // Also positional: totalPrice, totalDiscount, currencyName and discountInfo, in
        // PriceDetail's parameter order.
        PriceDetail(
            dialogState.totalPrice,
            dialogState.totalDiscount,
            dialogState.currencyName,
            dialogState.discountInfo
        )
    }

    VerticalSpace(space = 18.dp)

    Row(
        modifier = Modifier.padding(horizontal = 17.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "方式", color = Color.White, fontSize = 14.sp)

        // Pushes the coin options to the end of the row, after the label.
        FullScreenHorizontalSpace()

        // Writes the current pay coin to the debug log on every recomposition of this row.
        Log.d("TAG", "dialogState.currentPayCoinType=${dialogState.currentPayCoinType}")

        // The RX coin option is a fixed 92 by 26 dp box. A green border marks it as the current
        // coin, and a grey border otherwise.
        Box(
            modifier = Modifier
                .width(92.dp)
                .height(26.dp)
                .border(
                    width = 1.dp,
                    color = if (dialogState.currentPayCoinType == CoinType.RX_COIN)
                        color49A972 else colorAEAEAE
                )
                .clickable {
                    // A tap on the coin already in use does nothing, so onPayCoinTypeChange fires
                    // only for an actual change.
                    if (dialogState.currentPayCoinType != CoinType.RX_COIN) {
                        onPayCoinTypeChange(CoinType.RX_COIN)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painter = painterResource(getCoinIcon(CoinType.RX_COIN.type)),
                    modifier = Modifier.size(14.dp),
                )
                HorizontalSpace(space = 5.dp)
                Text(text = "RX币", color = Color.White, fontSize = 12.sp)
            }
            // The selected mark is aligned to the box's bottom-end corner and drawn after the icon
            // row, so it sits over the border corner.
            if (dialogState.currentPayCoinType == CoinType.RX_COIN) {
                Image(
                    painter = painterResource(R.mipmap.mine_icon_coin_type_seelcted),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }

        // Comparing with true handles a nullable flag: null and false both hide the map integral
        // option, leaving RX coin as the only choice.
        if (dialogState.canBuyByMapScore == true) {
            HorizontalSpace(space = 17.dp)

            Box(
                modifier = Modifier
                    .width(92.dp)
                    .height(26.dp)
                    .border(
                        width = 1.dp,
                        color = if (dialogState.currentPayCoinType == CoinType.MAP_INTEGRAL)
                            color49A972 else colorAEAEAE
                    )
                    .clickable {
                        // The same no-op rule applies to the map integral option: tapping it while
                        // it is already current sends nothing.
                        if (dialogState.currentPayCoinType != CoinType.MAP_INTEGRAL) {
                            onPayCoinTypeChange(CoinType.MAP_INTEGRAL)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(
                        painter = painterResource(getCoinIcon(CoinType.MAP_INTEGRAL.type)),
                        modifier = Modifier.size(14.dp),
                    )
                    HorizontalSpace(space = 5.dp)
                    Text(text = "地图积分", color = Color.White, fontSize = 12.sp)
                }
                if (dialogState.currentPayCoinType == CoinType.MAP_INTEGRAL) {
                    Image(
                        painter = painterResource(R.mipmap.mine_icon_coin_type_seelcted),
                        contentDescription = "",
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
            }
        }
    }

    VerticalSpace(space = 18.dp)

    // Universal points values from the state are passed on. Unlike the gift pack bar, this one
    // checks for a positive count and asks for confirmation before calling onBuyClick.
    StatisticsAndBuy(
        count = dialogState.count,
        totalAmount = dialogState.totalAmount,
        currencyName = dialogState.currencyName,
        currencyType = dialogState.currencyType,
        balance = dialogState.balance,
        universalPointsBalance = dialogState.universalPointsBalance,
        useUniversalPoints = dialogState.useUniversalPoints,
        canBuy = dialogState.canBuy,
        canBuyReason = dialogState.canBuyReason,
        onBuy = onBuyClick
    )
}

/**
 * 购买地图礼包弹窗。
 *
 * 选中的礼包下标使用 [rememberSaveable] 保存。
 */
@Composable
fun BuyMapGiftPackDialog(
    viewStates: BuyMapGiftPackUiState,
    index: Int = 0,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onCheckRepeatGoods: () -> Unit,
    onCloseDialog: () -> Unit,
) {
    // rememberSaveable keeps the selected index across configuration changes and saved-state
    // restores. index is only the starting value, so a later change to the index argument does not
    // move the selection.
    val selectedGoodsIndex = rememberSaveable { mutableIntStateOf(index) }
    // Passed to the content as isExpanded. The description's expand link sets it to true, which
    // opens the detail dialog below, and dismissing that dialog sets it back to false.
    val showDetail = remember { mutableStateOf(false) }
    // Passed to the content as isTruncated. The description's text layout writes whether its last
    // visible line is ellipsized, which decides if the expand link is shown.
    val showExtra = remember { mutableStateOf(false) }


    // Arguments are positional, so order matters. onCheckRepeatGoods goes in as the content's
    // onBuy and is what the pay button calls. The two Boolean states map to isTruncated and
    // isExpanded in that order, and swapping them would still compile.
    BasicBuyDialog(false, onCloseDialog) {
        // 点击需要标记当前的index
        BuyMapGiftPackContent(
            viewStates,
            selectedGoodsIndex,
            onRecharge,
            onChangeUseUniversalPoints,
            onCheckRepeatGoods,
            showExtra,
            showDetail
        )
    }

    // 展示当前选中礼包的详情
    if (readDetail(showDetail)) {
        // Requires the saved index to be a valid position in goodsList; the same lookup is made by
        // the content for the name, type, count and description.
        val selectedGoods = viewStates.goodsList[readIndex(selectedGoodsIndex)]
        // Positional: cover, name, mapName, desc. Null logo, name, map name or detail are shown as
        // empty strings.
        GoodsDetailDialog(
            selectedGoods.logo ?: "",
            selectedGoods.name ?: "",
            selectedGoods.mapName ?: "",
            selectedGoods.detail ?: ""
        ) {
            // Clearing the flag removes the detail dialog from composition. The description's link
            // can then open it again.
            writeDetail(showDetail, false)
        }
    }

}

/**
 * These helpers only read or write the state's value. A read made during composition still
 * subscribes the calling composable, so changes to the index or flag recompose it.
 */
private fun readIndex(state: MutableIntState): Int = state.intValue
private fun readDetail(state: MutableState<Boolean>): Boolean = state.value
private fun writeDetail(state: MutableState<Boolean>, newValue: Boolean) {
    state.value = newValue
}

/**
 * Same pattern for the truncation flag that drives the description's expand link.
 */
private fun readExtra(state: MutableState<Boolean>): Boolean = state.value
private fun writeExtra(state: MutableState<Boolean>, newValue: Boolean) {
    state.value = newValue
}

// Content of the gift pack buy dialog: the gift pack title, the goods list, the selected
// goods details, the description with its expand control, and the totals with the buy action.
@Composable
private fun ColumnScope.BuyMapGiftPackContent(state: BuyMapGiftPackUiState, goodsIndex: MutableIntState,
                                              onRecharge: (() -> Unit)?, onChangeUseUniversalPoints: (() -> Unit)?, onBuy: () -> Unit,
                                              isTruncated: MutableState<Boolean>, isExpanded: MutableState<Boolean>) {
    // Top gap of the gift pack sheet. No title bar is shown because BuyMapGiftPackDialog passes
    // false to BasicBuyDialog.
    VerticalSpace(23.dp)
    // The gift-pack label image and the pack name, laid out 13 dp apart.
    Row(modifier = Modifier.padding(horizontal = 17.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(R.mipmap.mine_icon_gift_pack_text), contentDescription = "",
            modifier = Modifier
                .width(25.dp)
                .height(13.dp)
        )
        HorizontalSpace(13.dp)
        Text(text = state.name, color = Color.White, fontSize = 18.sp)
    }
    VerticalSpace(26.dp)
    // Items sit 7 dp apart with 17 dp of side padding. Each item receives the whole list, the
    // shared selected-index state and its own position.
    LazyRow(modifier = Modifier.padding(horizontal = 17.dp), horizontalArrangement = Arrangement.spacedBy(7.dp)) {
        itemsIndexed(state.goodsList) { index, _ ->
            BuyMapGiftPackItem(state.goodsList, goodsIndex, index)
        }
    }
    VerticalSpace(27.dp)
    // This line and the ones below read the entry at the saved index. A change of selection
    // recomposes the name, type, count and description together.
    Text(text = state.goodsList[readIndex(goodsIndex)].name ?: "", modifier = Modifier.padding(horizontal = 17.dp), color = Color.White, fontSize = 18.sp)
    VerticalSpace(18.dp)
    Row(modifier = Modifier.padding(horizontal = 17.dp), verticalAlignment = Alignment.CenterVertically) {
        // Type and goods count of the selected entry, placed 29 dp apart in one row.
        Text(text = "商品类型：${state.goodsList[readIndex(goodsIndex)].typeName}", color = ColorAEAEAE, fontSize = 12.sp)
        HorizontalSpace(29.dp)
        Text(text = "商品数量：${state.goodsList[readIndex(goodsIndex)].goodsCount}", color = ColorAEAEAE, fontSize = 12.sp)
    }
    // The label and the selected entry's description form one text, limited to 2 lines. For
    // example, a description needing 3 lines has its second line ellipsized, so isTruncated
    // becomes true and the link text appears. A one-line description leaves it false and the link
    // text empty. Tapping the link sets isExpanded, which opens the detail dialog in
    // BuyMapGiftPackDialog.
    VerticalSpace(18.dp)
    //商品简介
    ExpandableText(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        buildAnnotatedString {
            append("商品简介：")
            append(state.goodsList[readIndex(goodsIndex)].detail)
        },
        color = ZjmsPlatformTheme.colors.text3Color,
        fontSize = 12.sp,
        maxLines = 2,
        onTextLayout = { textLayoutResult ->
            writeExtra(isTruncated, textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1))
        },
        ellipsisText = if (readExtra(isTruncated)) "...全部" else "",
        ellipsisColor = Color56A3C0,
        onEllipsisClick = {
            writeDetail(isExpanded, true)
        },
    )
    VerticalSpace(18.dp)
    HorizontalDivider(thickness = 1.dp, color = Color474747)
    // The discount flag is derived here: any non-zero discountPercent shows the struck-through
    // original price. The remaining arguments are positional in GiftPackStatisticsAndBuy's order,
    // where the points balance and flag come before balance.
    VerticalSpace(18.dp)
    //本次花费
    GiftPackStatisticsAndBuy(
        state.totalAmount, state.originalPrice, state.discountPercent != 0, state.discountPercent,
        state.currencyName, state.currencyType, state.universalPointsBalance, state.useUniversalPoints,
        state.balance, state.canBuy, state.canBuyReason, onRecharge, onChangeUseUniversalPoints, onBuy
    )
}

// Lays out a product's cover, name, type, map, description and badges, and opens the detail dialog.
@Composable
private fun GoodsInfo(
    name: String,
    cover: String,
    type: String,
    mapName: String,
    desc: String,
    hasDiscount: Boolean,
    isNewProduct: Boolean
) {
    // Local to each GoodsInfo call. It is raised by the description's expand link and opens
    // GoodsDetailDialog for this goods item.
    val showDetail = remember { mutableStateOf(false) }
    // Holds whether the description's last visible line is ellipsized. While it is false, the
    // ellipsis link text is empty, so there is nothing to tap.
    val ellipsizedState = remember { mutableStateOf(false) }

    Column {
        // Positional arguments: URL, modifier, scale and description. Crop fills the 107 dp square
        // and trims the overflow, and the 13 dp rounded clip is applied before alignment centres
        // the image.
        ShImage(
            cover,
            Modifier
                .size(107.dp)
                .clip(RoundedCornerShape(13.dp))
                .align(Alignment.CenterHorizontally),
            ContentScale.Crop,
            "商品图片"
        )

        VerticalSpace(28.dp)

        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge and its 7 dp gap show only for new products.
            if (isNewProduct) {
                Image(
                    painter = painterResource(id = R.mipmap.mine_icon_new_product),
                    contentDescription = "",
                    modifier = Modifier
                        .width(25.dp)
                        .height(13.dp)
                )

                HorizontalSpace(7.dp)
            }

            // weight(1F) lets the name take the width left after the badge and VIP box. A long
            // name stays on one line with an ellipsis.
            Text(
                text = name,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.weight(1F),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            if (hasDiscount) {
                // When hasDiscount is true the VIP box always gets the fixed "9". No rate is taken
                // from the caller.
                VIPBox("9")
            }
        }

        VerticalSpace(15.dp)

        // Type and map labels are aligned to the top, 46 dp apart. Neither label has a line limit.
        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "类型：${type}",
                color = colorAEAEAE,
                fontSize = 12.sp
            )

            HorizontalSpace(46.dp)

            Text(
                "地图：${mapName}",
                color = colorAEAEAE,
                fontSize = 12.sp
            )

        }

        VerticalSpace(18.dp)

        // The description is limited to two lines. The ellipsis link text is shown only after a
        // layout pass reports that the text was cut.
        ExpandableText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp),
            text = AnnotatedString.Builder().apply {
                append("商品简介：")
                append(desc)

            }.toAnnotatedString(),
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 12.sp,
            maxLines = 2,
            ellipsisText = if (ellipsizedState.value) "...全部" else "",
            ellipsisColor = color56A3C0,
            onTextLayout = remember {
                {
                    // lineCount - 1 is the last laid-out line. With maxLines 2 that is at most the
                    // second line, so the flag is true only when the text was cut. remember with
                    // no keys keeps a single lambda that captures only the remembered states.
                    ellipsizedState.value = it.isLineEllipsized(it.lineCount - 1)
                }
            },
            onEllipsisClick = remember {
                {
                    // Opening the detail is a state change only; the dialog is composed below
                    // while the flag is true.
                    showDetail.value = true
                }
            }
        )

        // The detail dialog gets the raw cover string. GoodsDetailDialog passes it through
        // FileUrlUtil.joinUrl, while ShImage above receives cover unchanged.
        if (showDetail.value) {
            GoodsDetailDialog(
                cover = cover,
                name = name,
                mapName = mapName,
                desc = desc,
                onDismissRequest = remember {
                    { showDetail.value = false }
                }
            )
        }
    }
}

/**
 * Read and write helpers for a Boolean state. Reading through the by delegate is the same as
 * reading state.value, so the two read helpers return the same thing.
 */
private fun goodsInfoLambda1(state: MutableState<Boolean>): Boolean {
    val value by state
    return value
}

private fun goodsInfoLambda2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun goodsInfoLambda4(state: MutableState<Boolean>): Boolean {
    val value by state
    return value
}

private fun goodsInfoLambda5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Shows one SKU group: its title and one chip per child in a wrapping row. Taps report the tapped
 * child through onSelect. Nothing at all is drawn when skus is null.
 */
@Composable
private fun SKU(skus: SkuParent?, onSelect: (SKuChild)-> Unit) {
    skus?.let {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
        ) {
            Text(
                text = skus.title.toString(),
                color = Color.White,
                fontSize = 14.sp
            )
            VerticalSpace(6.dp)
            // FlowRow wraps chips onto new lines when they do not fit, leaving 8 dp between chips
            // and 4 dp between lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A null children list leaves the flow row empty while the group title still
                // shows.
                skus.children?.let { skuChildRen ->
                    for (child in skuChildRen) {
                        // clickable is on the chip's outer modifier, so the whole chip takes the
                        // tap: at least 81 dp wide and 25 dp tall. Every tap is reported,
                        // including a tap on the chip that is already selected.
                        SKUChild(
                            modifier = Modifier
                                .defaultMinSize(minWidth = 81.dp)
                                .height(25.dp)
                                .clickable(onClick = { onSelect.invoke(child) }),
                            sKuChild = child
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one rounded chip. Its border and text are green when selected and grey otherwise, and a
 * null title shows as empty text.
 */
@Composable
private fun SKUChild(modifier: Modifier = Modifier, sKuChild: SKuChild) {
    // clip and border use the same 7 dp shape, and the 6 dp horizontal padding sits inside the
    // border.
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(size = 7.dp))
            .border(
                width = 1.dp,
                color = if (sKuChild.selected) color49A972 else colorAEAEAE,
                shape = RoundedCornerShape(size = 7.dp)
            )
            .padding(horizontal = 6.dp)
    ) {
        Text(
            text = sKuChild.title ?: "",
            modifier = Modifier.align(alignment = Alignment.Center),
            color = if (sKuChild.selected) color49A972 else colorAEAEAE,
            fontSize = 12.sp
        )
    }
}

/**
 * Preview of a SKU group with four chips, two of them marked selected. It shows both chip styles
 * and how the row wraps.
 */
@Preview
@Composable
private fun PreviewSKU() {
    val skuChildren = mutableListOf<SKuChild>().apply {
        add(SKuChild(title = "7天", selected = true))
        add(SKuChild(title = "1个月"))
        add(SKuChild(title = "3个月"))
        add(SKuChild(title = "永久有效", selected = true))
    }
    val skus = SkuParent(
        title = "使用期限",
        children = skuChildren
    )
    SKU(skus, {})
}

// The Count composable draws the quantity field with its minus and plus buttons.
@Composable
private fun Count(
    limit: Int? = null,
    count: Int,
    onChangeCount: ((count: Int) -> Unit)?
) {
    // The field starts at "1" and keeps its own text. The caller's count is never written into it,
    // so the two can differ until the next text change reports a value.
    val text = rememberTextFieldValue("1")

    // Runs on the first composition and then on every text change, so the starting "1" is reported
    // once at start. For example, typing "150" with limit 99 rewrites the text to "99". That
    // restarts this effect, which then reports 99.
    LaunchedEffect(text.value.text) {
        // Text that does not parse becomes Int.MAX_VALUE. For example, "99999999999" overflows
        // Int, so it is treated as being above any positive limit.
        val input = text.value.text.toIntOrNull() ?: Int.MAX_VALUE
        // Empty text or 0 reports 0 and leaves the field as it is. The field is reset to "1" only
        // when it loses focus. StatisticsAndBuy answers a count of 0 with a toast instead of the
        // confirmation.
        if (text.value.text.isEmpty() || input == 0) {
            onChangeCount?.invoke(0)
        } else {
            // A null limit, or a limit of 0 or less, means no cap. With limit 5, an input of 8 is
            // rewritten to "5" with the cursor placed after it.
            if ((limit ?: 0) > 0 && input > (limit ?: 0)) {
                text.value = text.value.copy(
                    text = "${limit}",
                    selection = TextRange("${limit}".length)
                )
            } else {
                // In-range input is reported as typed, for example 3 with limit 5.
                onChangeCount?.invoke(input)
            }
        }
    }
    //限制最大值
    LaunchedEffect(Unit) {
        // Runs once on first composition. A null limit compares as 1, so with the starting "1"
        // this fires only when the limit is below 1, for example limit 0 rewrites the text to "0".
        if (text.value.text.toInt() > (limit ?: 1)) {
            text.value = text.value.copy(
                text = "${limit}",
                selection = TextRange("${limit}".length)
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 0.dp)
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "数量",
            color = Color.White,
            fontSize = 14.sp,
            modifier = Modifier
                .align(Alignment.CenterVertically)
        )

        // The weighted spacer pushes the stepper to the end of the row.
        Spacer(modifier = Modifier
            .weight(1f)
        )

        // Minus, the field and plus are disabled and greyed when the limit is exactly 1, which is
        // what callers pass for permanent goods. A null limit leaves them enabled.
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f))
                .clickable (enabled = limit==null||limit!=1){
                    // Steps down from the reported count, not the field text. A result below 1 is
                    // skipped, so the minus button stops at 1. For example, count 3 writes "2".
                    val v = count - 1
                    if (v > 0) {
                        // The button only rewrites the text. The text-change effect then reports
                        // the new value.
                        text.value = text.value.copy(text = "${v}")
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "-",
                fontSize = 14.sp,
                color = if (limit==null||limit!=1) Color.White else colorAEAEAE,
            )
        }

        HorizontalSpace(width = 13.dp)

        Box(
            modifier = Modifier
                .size(width = 52.dp, height = 26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f)),
            contentAlignment = Alignment.Center
        ) {

            // Every edit replaces the field value. Number key options and the numeric keyboard
            // shape what can be typed.
            EditText(
                value = text.value,
                onValueChange = {
                    text.value = it
                },
                singleLine = true,
                keyInputOption = KeyInputOption.number,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                enabled = limit==null||limit!=1,
                textStyle = TextStyle.Default.copy(
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp,
                ),
                modifier = Modifier
                    .align(Alignment.Center)
                    .onFocusChanged {
                        // Writes the focus flags to the debug log on each focus change.
                        Log.d(
                            "TAG",
                            "focus=${it.hasFocus},${it.isFocused},${it.isCaptured}",
                        )
                        // When focus leaves an empty or zero field, the text resets to "1". The
                        // effect then reports 1, so the caller does not keep a count of 0.
                        if (!it.hasFocus && (text.value.text.isEmpty()
                                || text.value.text.toIntOrNull() == 0)
                        ) {
                            text.value = TextFieldValue(
                                text = "1",
                            )
                        }
                    }
            )
        }

        HorizontalSpace(width = 13.dp)

        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color.White.copy(0.1f))
                .clickable (enabled = limit==null||limit!=1){
                    // Plus stops at the limit: with limit 5 and count 5, 6 > 5 so nothing changes.
                    // A null or non-positive limit puts no cap here.
                    if (limit!=null&&limit>0&&count+1>limit) {
                        return@clickable
                    }
                    // Steps from the reported count, not the field text. The effect then reports
                    // count + 1, for example count 2 writes "3".
                    text.value = text.value.copy(text = "${count + 1}")
                }
            ,
            contentAlignment = Alignment.Center
        ) {
            Text(text = "+", fontSize = 14.sp, color = if (limit==null||limit!=1) Color.White else colorAEAEAE)
        }
    }
}

// Price detail row: the discount summary header with an expandable discount popup.
@Composable
private fun PriceDetail(
    totalPrice: Int,
    totalDiscount: Int,
    currencyName: String,
    discountInfo: List<DiscountInfo>?
) {
    // Toggled by tapping the bar, and cleared when the popup asks to be dismissed.
    var showPriceDetail by remember { mutableStateOf(false) }
    // While the detail is open, only the bottom corners are rounded. PriceDetailContent rounds
    // only its top corners, so the popup and the bar read as one card.
    Row(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .height(25.dp)
            .background(
                ColorFFF5E0, if (showPriceDetail) RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 7.dp,
                    bottomStart = 7.dp,
                ) else RoundedCornerShape(7.dp)
            )
            .padding(horizontal = 17.dp)
            .noRippleClickable { showPriceDetail = !showPriceDetail },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // For example, totalDiscount 30 with currency "RX币" reads as "已优惠  30  RX币", with the
        // padded number in red.
        val spanText = buildAnnotatedString {
            append("已优惠")
            withStyle(style = SpanStyle(color = ColorFE6256)) {
                append("  ${totalDiscount}  ")
            }
            append(currencyName)
        }
        Text(
            modifier = Modifier.weight(1f),
            text = spanText,
            color = Color512210,
            fontSize = 12.sp,
        )
        // The label and the arrow after it mark the bar as tappable. The arrow turns 180 degrees
        // while the detail is open.
        Text(
            text = "明细", color = Color512210,
            fontSize = 12.sp
        )
        HorizontalSpace(width = 4.dp)
        ShIcon(
            modifier = Modifier
                .rotate(if (showPriceDetail) 180f else 0f)
                .size(13.dp, 7.dp),
            painter = painterResource(R.mipmap.mine_icon_detail_arrow),
        )
        // The popup is wrapped in AnimatedVisibility, so it expands in and shrinks out vertically
        // as the flag changes.
        AnimatedVisibility(
            visible = showPriceDetail,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The popup is aligned to the bottom-start corner with a 10 dp upward offset converted
            // to pixels. Dismissing it closes the detail.
            PopupMenu(
                onDismissRequest = { showPriceDetail = false },
                alignment = Alignment.BottomStart, offsetY = -10.dp.toPx()
            ) {
                // The popup lists the total price and each discount entry. The total discount
                // itself appears only in the bar.
                PriceDetailContent(discountInfo, totalPrice, currencyName)
            }
        }
    }
}

// Price detail section of the buy dialog: its title, the total line and the list of discounts.
@Composable
private fun PriceDetailContent(
    list: List<DiscountInfo>?,
    amount: Int,
    unit: String,
) {
    // 17 dp of side padding matches the bar below. The top-only rounded clip lets it meet the
    // bar's rounded bottom.
    Column(
        modifier = Modifier
            .padding(horizontal = 17.dp)
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(topStart = 7.dp, topEnd = 7.dp))
            .background(colorFFF5E0),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(14.dp)
        Text(
            text = "价格明细",
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = color512210,
            fontSize = 12.sp
        )
        VerticalSpace(14.dp)
        Row(
            modifier = Modifier.padding(horizontal = 17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "商品总价",
                modifier = Modifier.weight(1f),
                color = color725327,
                fontSize = 12.sp
            )
            // Amount and unit are joined without a space, so 100 with "RX币" shows as "100RX币".
            Text(
                text = "${amount}${unit}",
                color = color725327,
                fontSize = 12.sp
            )
        }
        // A null or empty list shows only the total line. Each entry adds a 14 dp gap and one row.
        list?.forEach { discountInfo ->
            VerticalSpace(14.dp)
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = discountInfo.name ?: "",
                    modifier = Modifier.weight(1f),
                    color = color725327,
                    fontSize = 12.sp
                )
                // A null discount shows as 0, for example "-0RX币", and a null name shows as empty
                // text.
                Text(
                    text = "-${discountInfo.discount ?: 0}${unit}",
                    color = colorFE6256,
                    fontSize = 12.sp
                )
            }
        }
        VerticalSpace(16.dp)
        // The divider closes the card's bottom edge, where it meets PriceDetail's bar.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            thickness = 1.dp,
            color = colorD0A354
        )
        VerticalSpace(4.dp)
    }
}

// Statistics and purchase section: totals, balance and universal-points usage,
// and the buy button with its confirmation dialog.
@Composable
private fun StatisticsAndBuy(
    count: Int, totalAmount: Int, currencyName: String,
    currencyType: Int, balance: Int,
    universalPointsBalance: Int = 0, useUniversalPoints: Boolean = false,
    canBuy: Boolean,
    canBuyReason: String? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
) {
    // Confirmation flag. It is set by the pay button when the count is positive, and cleared by
    // confirm, cancel or dismiss.
    var showBuyDialog by remember { mutableStateOf(false) }
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = "合计：", color = Color.White, fontSize = 18.sp)
                    // The amount and the currency name are separate texts, so the name can be
                    // drawn at 12 sp next to the 18 sp amount.
                    Text(text = totalAmount.toString(), color = colorFBC55E, fontSize = 18.sp)
                    HorizontalSpace(10.dp)
                    Text(text = currencyName, color = colorFBC55E, fontSize = 12.sp)
                }
                VerticalSpace(4.dp)

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The "CoinIcon" id given to appendInlineContent must match the key in
                    // inlineContent, or no icon is drawn. The 12 sp placeholder is centred on the
                    // text line.
                    Text(
                        text = buildAnnotatedString {
                            append("余额：")
                            appendInlineContent("CoinIcon")
                            append(balance.toString())
                        },
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        inlineContent = mapOf(
                            "CoinIcon" to InlineTextContent(
                                placeholder = Placeholder(
                                    width = 12.sp, height = 12.sp, PlaceholderVerticalAlign.TextCenter
                                ),
                                children = {
                                    ShIcon(
                                        painter = painterResource(getCoinIcon(currencyType)),
                                        modifier = Modifier.padding(end = 1.dp),
                                    )
                                }
                            )
                        )
                    )

                    HorizontalSpace(23.dp)

                    // The recharge link appears only for RX coin. If onRecharge is null, tapping
                    // it does nothing.
                    if (currencyType == CoinType.RX_COIN.type) {
                        Row(
                            modifier = Modifier.clickable(onClick = { onRecharge?.invoke() }),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "前往充值", color = colorFFC95F, fontSize = 12.sp,
                            )
                            ShIcon(
                                painter = painterResource(R.mipmap.mine_icon_recharge_arrow_blue),
                                modifier = Modifier
                                    .width(7.dp)
                                    .aspectRatio(18f / 29),
                                tint = colorFFC95F
                            )
                        }
                    }
                }
            }

            // When buying is blocked, the button shows the reason instead of the pay label. A null
            // reason falls back to the pay label, greyed out.
            val payBtnText = if (canBuy) "支付" else canBuyReason ?: "支付"
            // With canBuy false the button is disabled, so the count check and the confirmation
            // below are only reached when canBuy is true.
            HorizontalGradientButton(
                text = payBtnText,
                modifier = Modifier
                    .height(37.dp)
                    .defaultMinSize(minWidth = 111.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                startColor = colorAB9462,
                endColor = colorE1BD76,
                disabledColor = color777777,
                textColor = color1C1914,
                fontSize = 16.sp,
                radius = 18.dp,
                enabled = canBuy,// 如果能买就不置灰了
                disabledFontSize = 16.sp,
                onClick = {
                    if (count <= 0) {
                        // A count of 0, for example from an emptied count field, posts a toast
                        // event under "Base.ShowToast" instead of opening the confirmation.
                        postEventValue(
                            "Base.ShowToast",
                            ToastData.Info("请输入购买数量")
                        )
                    } else {
                        showBuyDialog = true
                    }
                },
            )
        }

        // The universal points row appears only when paying in the map integral coin.
        if (currencyType == CoinType.MAP_INTEGRAL.type) {
            VerticalSpace(7.dp)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable(onClick = { onChangeUseUniversalPoints?.invoke() }),
            ) {
                ShIcon(
                    painter = painterResource(
                        if (useUniversalPoints)
                            com.sh.bridge.R.mipmap.ic_selected
                        else
                            com.sh.bridge.R.mipmap.ic_unselect
                    ),
                    modifier = Modifier.size(13.dp),
                )
                HorizontalSpace(4.dp)
                // Points used = totalAmount - balance, clamped to 0..universalPointsBalance. For
                // example, total 500 with points balance 100: balance 320 gives 180, clamped to
                // 100; balance 450 gives 50; balance 600 gives -100, clamped to 0. The number is
                // computed whether or not the toggle is on.
                val points = run {
                    val value = totalAmount - balance
                    if (value > universalPointsBalance) universalPointsBalance
                    else if (value < 0) 0
                    else value
                }
                Text(
                    text = "使用${points}通用积分抵扣（通用积分余额：${universalPointsBalance}）",
                    color = colorAEAEAE,
                    fontSize = 12.sp,
                )
            }
        }
    }
    // The confirmation is composed after the Column and shows the amount and currency in red.
    // Confirm clears the flag before calling onBuy, so each confirmation calls onBuy once.
    if (showBuyDialog) {
        CommonDialog(
            message = buildAnnotatedString {
                append("确定使用")
                withStyle(style = SpanStyle(color = colorE43333)) {
                    append(totalAmount.toString() + currencyName)
                }
                append("购买本商品？")
            },
            confirmText = "确认",
            cancelText = "取消",
            onConfirm = { showBuyDialog = false;onBuy() },
            onDismiss = { showBuyDialog = false },
            onCancel = { showBuyDialog = false },
        )
    }
}

// Draws the purchase card: the total with its original price, the balance
// line with the coin icon, the universal-points toggle and the buy button.
@Composable
private fun GiftPackStatisticsAndBuy(
    totalAmount: Int,
    originalPrice: Int,
    hasDiscount: Boolean = true,
    discountPercent: Int,
    currencyName: String,
    currencyType: Int,
    universalPointsBalance: Int = 0,
    useUniversalPoints: Boolean = false,
    balance: Int,
    canBuy: Boolean,
    canBuyReason: String? = null,
    onRecharge: (() -> Unit)? = null,
    onChangeUseUniversalPoints: (() -> Unit)? = null,
    onBuy: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 合计 | 余额
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label keeps the 18 sp white style, and a span paints the amount yellow.
                    Text(
                        text = buildAnnotatedString {
                            append("合计：")
                            withStyle(SpanStyle(color = colorFBC55E, fontSize = 18.sp)) {
                                append("$totalAmount")
                            }
                        },
                        color = Color.White,
                        fontSize = 18.sp,
                    )
                    HorizontalSpace(10.dp)
                    Text(
                        text = currencyName,
                        color = colorFBC55E,
                        fontSize = 12.sp,
                    )
                    // hasDiscount comes from the caller; the gift pack content passes
                    // discountPercent != 0. The original price is then shown struck through, for
                    // example "120 RX币".
                    if (hasDiscount) {
                        HorizontalSpace(5.dp)
                        Text(
                            text = "$originalPrice $currencyName",
                            color = colorAEAEAE,
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.LineThrough,
                        )
                    }
                }
                VerticalSpace(4.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The same inline coin icon as in StatisticsAndBuy: the id must match the
                    // inlineContent key.
                    Text(
                        text = buildAnnotatedString {
                            append("余额：")
                            appendInlineContent("CoinIcon")
                            append("$balance")
                        },
                        color = colorAEAEAE,
                        fontSize = 12.sp,
                        inlineContent = mapOf(
                            "CoinIcon" to InlineTextContent(
                                Placeholder(
                                    12.sp,
                                    12.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                )
                            ) {
                                ShIcon(
                                    painterResource(getCoinIcon(currencyType)),
                                    Modifier.padding(end = 1.dp)
                                )
                            }
                        )
                    )
                    HorizontalSpace(23.dp)
                    if (currencyType == CoinType.RX_COIN.type) {
                        Row(
                            modifier = Modifier.clickable { onRecharge?.invoke() },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "前往充值",
                                color = colorFFC95F,
                                fontSize = 12.sp
                            )
                            ShIcon(
                                painterResource(id = R.mipmap.mine_icon_recharge_arrow_blue),
                                modifier = Modifier
                                    .width(7.dp)
                                    .aspectRatio(18f / 29),
                                tint = colorFFC95F
                            )
                        }
                    }
                }
            }

            // The button shows any non-empty canBuyReason, even when canBuy is true, and is
            // disabled only when canBuy is false. A tap calls onBuy directly, with no count check
            // and no confirmation, unlike StatisticsAndBuy.
            HorizontalGradientButton(
                text = if (!canBuyReason.isNullOrEmpty()) canBuyReason else "支付",
                disabled = !canBuy,
                textColor = color1C1914,
                buttonGradientBegin = colorAB9462,
                buttonGradientEnd = colorE1BD76,
                disabledButtonGradientBegin = color777777,
                fontSize = 16.sp,
                cornerRadius = 18.dp,
                modifier = Modifier
                    .height(37.dp)
                    .defaultMinSize(minWidth = 111.dp),
                contentPadding = PaddingValues(horizontal = 8.dp),
                onClick = onBuy,
            )
        }
        // Same points row as StatisticsAndBuy, with this module's own select icons, a 2 dp gap and
        // smaller 11 sp text.
        if (currencyType == CoinType.MAP_INTEGRAL.type) {
            VerticalSpace(7.dp)
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable { onChangeUseUniversalPoints?.invoke() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                ShIcon(
                    painterResource(
                        if (useUniversalPoints) R.mipmap.mine_icon_map_select_selected
                        else R.mipmap.mine_icon_map_select_normal
                    ), Modifier.size(13.dp)
                )
                HorizontalSpace(2.dp)
                // Same clamp as StatisticsAndBuy. For example, total 200, balance 50 and points
                // balance 500 give 150.
                var usedPoints =
                    totalAmount - balance

                if (usedPoints > universalPointsBalance)
                    usedPoints = universalPointsBalance
                else if (usedPoints < 0)
                    usedPoints = 0

                Text(
                    text = "使用${usedPoints}通用积分抵扣（通用积分余额：${universalPointsBalance}）",
                    color = colorBFBFBF,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * Shows a centred popup with a goods cover, name, map name and description in a fixed 275 by 341
 * dp card. Only the description scrolls, inside the height left over, and a dismiss is forwarded
 * to onDismissRequest.
 */
@Composable
fun GoodsDetailDialog(
    cover: String,
    name: String,
    mapName: String,
    desc: String,
    onDismissRequest: () -> Unit,
) {
    // Centred, unlike the bottom-anchored buy dialogs, so it can be shown on top of one of them.
    AnyPopDialog(
        onDismissRequest = { onDismissRequest() },
        properties = AnyPopDialogProperties(
            gravity = DirectionState.CENTER,
        ),
    ) {
        val scroll = rememberScrollState()
        // The background is drawn before the padding, so the 30 dp bottom padding lies inside the
        // rounded card.
        Column(
            Modifier
                .size(width = 275.dp, height = 341.dp)
                .background(color303030, RoundedCornerShape(13.dp)).padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            VerticalSpace(33.dp)
            // The cover is passed through FileUrlUtil.joinUrl before loading. FillBounds stretches
            // it to the 107 dp square without cropping.
            ShImage(
                FileUrlUtil.joinUrl(cover),
                Modifier
                    .size(107.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.FillBounds,
            )
            VerticalSpace(12.dp)
            Text(text = name, color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp)
            VerticalSpace(6.dp)
            Text(text = mapName, color = colorFF9A4E, fontSize = 12.sp)
            VerticalSpace(24.dp)
            // Description fills the remaining height and scrolls when it overflows
            Text(
                text = "简介：$desc",
                Modifier
                    .padding(horizontal = 23.dp)
                    .fillMaxWidth()
                    .weight(1F)
                    .verticalScroll(scroll),
                color = ZjmsPlatformTheme.colors.text3Color,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }
}

// Count stepper of the voucher dialog: minus and plus keep the count between 1 and maxCount.
@Composable
private fun BuyCountSelector(
    payCoinType: CoinType?,
    count: Int,
    maxCount: Int,
    onChangeCount: ((Int) -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "购买数量", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        // Minus is enabled only above 1, so count 1 greys it out. It reports count - 1 directly,
        // with no text field in between.
        Text(
            text = "-", color = if (count > 1) Color.White else colorAEAEAE, fontSize = 14.sp,
            modifier = Modifier
                .clickable(enabled = count > 1) { onChangeCount?.invoke(count - 1) }
                .padding(horizontal = 10.dp)
        )
        Text(text = "$count", color = Color.White, fontSize = 14.sp)
        // Plus is enabled only below maxCount. With maxCount 1 for permanent goods, count 1 greys
        // both buttons.
        Text(
            text = "+", color = if (count < maxCount) Color.White else colorAEAEAE, fontSize = 14.sp,
            modifier = Modifier
                .clickable(enabled = count < maxCount) { onChangeCount?.invoke(count + 1) }
                .padding(horizontal = 10.dp)
        )
    }
}

// Discount breakdown of the voucher dialog, in the chosen pay coin.
@Composable
private fun CoinDetailContent(
    totalPrice: Int,
    totalDiscount: Int,
    payCoinType: CoinType?,
    discountInfo: List<DiscountInfo>?,
) {
    // The currency name comes from the pay coin's type through covertCoin. A null pay coin falls
    // back to RX coin's type.
    PriceDetail(
        totalPrice = totalPrice,
        totalDiscount = totalDiscount,
        currencyName = covertCoin(payCoinType?.type ?: CoinType.RX_COIN.type),
        discountInfo = discountInfo
    )
}

// Pay coin choice of the voucher dialog: RX coin or map score, each with its balance. The balance
// and the can-buy answer come from the last price calculation for the chosen coin.
@Composable
private fun BalanceContent(
    onChangeCoinType: (CoinType) -> Unit,
    payCoinType: CoinType?,
    balance: Int,
    message: String,
    canBuy: Boolean,
    voucherBalance: Long,
    voucherMessage: String,
    canVoucherBuy: Boolean,
    canBuyVoucherReason: String,
    diamondBalance: Long,
    diamondMessage: String,
    canDiamondBuy: Boolean,
    canBuyDiamondReason: String,
    onRecharge: (() -> Unit)?,
    useUniversalPoints: Boolean,
    universalPointsBalance: Int,
    onChangeUseUniversalPoints: (() -> Unit)?,
) {
    // Any pay coin other than MAP_INTEGRAL, including null, is treated as RX coin here.
    val mapScore = payCoinType == CoinType.MAP_INTEGRAL
    Column(modifier = Modifier.padding(horizontal = 17.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "方式", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
            // The two options are drawn in a fixed order. Each is selected when it matches
            // mapScore: MAP_INTEGRAL while mapScore is true, RX coin otherwise, so a null pay coin
            // marks RX coin. The selected option's click is disabled, so only a change is
            // reported.
            listOf(CoinType.RX_COIN, CoinType.MAP_INTEGRAL).forEach { type ->
                val selected = (type == CoinType.MAP_INTEGRAL) == mapScore
                // clickable sits before the inner padding, so the whole padded option takes the
                // tap.
                Row(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .border(1.dp, if (selected) color49A972 else colorAEAEAE)
                        .clickable(enabled = !selected) { onChangeCoinType(type) }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ShIcon(painter = painterResource(getCoinIcon(type.type)), modifier = Modifier.size(14.dp))
                    HorizontalSpace(5.dp)
                    Text(text = type.text, color = Color.White, fontSize = 12.sp)
                }
            }
        }
        VerticalSpace(8.dp)
        // Shows the balance for the chosen coin. With BuyVoucherDialog's values the other coin's
        // balance is 0.
        val shown = if (mapScore) voucherBalance else diamondBalance
        val ok = if (mapScore) canVoucherBuy else canDiamondBuy
        // Uses the coin-specific reason, and falls back to that coin's message when the reason is
        // empty.
        val reason = if (mapScore) canBuyVoucherReason.ifEmpty { voucherMessage } else canBuyDiamondReason.ifEmpty { diamondMessage }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = "余额：$shown", color = colorAEAEAE, fontSize = 12.sp)
            // The red reason appears only when the chosen coin cannot pay and there is a reason to
            // show.
            if (!ok && reason.isNotEmpty()) {
                HorizontalSpace(10.dp)
                Text(text = reason, color = colorE43333, fontSize = 12.sp)
            }
            // The recharge link uses the shared canBuy and appears only for RX coin.
            if (!mapScore && !canBuy) {
                HorizontalSpace(10.dp)
                Text(
                    text = "前往充值", color = colorFFC95F, fontSize = 12.sp,
                    modifier = Modifier.clickable { onRecharge?.invoke() }
                )
            }
        }
        // The universal points toggle shows only for map score with a positive points balance.
        // Unlike the toggle in StatisticsAndBuy, its text gives no deduction amount.
        if (mapScore && universalPointsBalance > 0) {
            VerticalSpace(7.dp)
            Row(
                modifier = Modifier.clickable { onChangeUseUniversalPoints?.invoke() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShIcon(
                    painter = painterResource(
                        if (useUniversalPoints) com.sh.bridge.R.mipmap.ic_selected else com.sh.bridge.R.mipmap.ic_unselect
                    ),
                    modifier = Modifier.size(13.dp),
                )
                HorizontalSpace(4.dp)
                Text(text = "使用通用积分抵扣（通用积分余额：$universalPointsBalance）", color = colorAEAEAE, fontSize = 12.sp)
            }
        }
    }
}

// Total and buy button of the voucher dialog; the button is enabled only when the chosen coin can
// pay, and then shows the usual confirmation before onBuy.
@Composable
private fun BuyOperate(
    payCoinType: CoinType?,
    count: Int,
    totalAmount: Int,
    balance: Int,
    canBuy: Boolean,
    canBuyReason: String,
    message: String,
    voucherBalance: Long,
    canBuyVoucherReason: String,
    canVoucherBuy: Boolean,
    voucherMessage: String,
    diamondBalance: Long,
    canBuyDiamondReason: String,
    canDiamondBuy: Boolean,
    diamondMessage: String,
    onBuy: () -> Unit,
) {
    // A null pay coin counts as RX coin, both for picking the values and for the name and icon
    // below.
    val mapScore = payCoinType == CoinType.MAP_INTEGRAL
    val type = payCoinType ?: CoinType.RX_COIN
    // The Long balance is converted to Int. The reason falls back from the coin's reason to
    // canBuyReason, then to message. No points values are passed, so for map integral
    // StatisticsAndBuy draws its points row with its defaults: 0 points and unselected.
    StatisticsAndBuy(
        count = count,
        totalAmount = totalAmount,
        currencyName = type.text,
        currencyType = type.type,
        balance = (if (mapScore) voucherBalance else diamondBalance).toInt(),
        canBuy = if (mapScore) canVoucherBuy else canDiamondBuy,
        canBuyReason = (if (mapScore) canBuyVoucherReason else canBuyDiamondReason).ifEmpty { canBuyReason.ifEmpty { message } },
        onBuy = onBuy,
    )
}
