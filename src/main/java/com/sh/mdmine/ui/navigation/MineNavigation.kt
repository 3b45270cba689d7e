/*
 * Registers the routes of the mine feature on a navigation graph, mapping each route pattern to
 * the page composable that draws it. The single extension function runs inside a NavHost builder,
 * and every page receives the same NavHostController so it can navigate back or onward.
 * Placeholders in the path are required segments, while placeholders after '?' are optional query
 * values that fall back to the defaultValue declared in their navArgument. Several pages are
 * reached by two patterns that differ only in segment count. Most pages are handed only the
 * controller, so the route's arguments remain in the back stack entry's bundle rather than being
 * passed as parameters.
 */
package com.sh.mdmine.ui.navigation

import android.os.Build
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.sh.bridge.consts.PasswordFromEnum
import com.sh.mdmine.ui.page.AccountCancelApplyPage
import com.sh.mdmine.ui.page.AccountCancelApplySuccessPage
import com.sh.mdmine.ui.page.AccountCancelPage
import com.sh.mdmine.ui.page.AccountCancelValidatePhonePage
import com.sh.mdmine.ui.page.AccountSafePage
import com.sh.mdmine.ui.page.ActivityCenterPage
import com.sh.mdmine.ui.page.AddFriendsPage
import com.sh.mdmine.ui.page.BindPhonePage
import com.sh.mdmine.ui.page.BlackUserPage
import com.sh.mdmine.ui.page.CommissionWithdrawApplyPage
import com.sh.mdmine.ui.page.CommissionWithdrawRecordPage
import com.sh.mdmine.ui.page.CommissionWithdrawalPage
import com.sh.mdmine.ui.page.CommonSettingPage
import com.sh.mdmine.ui.page.DownloadListPage
import com.sh.mdmine.ui.page.DownloadSettingPage
import com.sh.mdmine.ui.page.EditUserInfoPage
import com.sh.mdmine.ui.page.EnterInvitationCodeLoginPage
import com.sh.mdmine.ui.page.EnterInvitationCodePage
import com.sh.mdmine.ui.page.FAQDetailPage
import com.sh.mdmine.ui.page.FansListPage
import com.sh.mdmine.ui.page.FeedbackDetailPage
import com.sh.mdmine.ui.page.FeedbackHistoryPage
import com.sh.mdmine.ui.page.FeedbackPage
import com.sh.mdmine.ui.page.FirstRechargeActivityPage
import com.sh.mdmine.ui.page.FriendCenterPage
import com.sh.mdmine.ui.page.FriendRequestPage
import com.sh.mdmine.ui.page.HelpAndFeedbackPage
import com.sh.mdmine.ui.page.InviteEarnPage
import com.sh.mdmine.ui.page.KnapsackPage
import com.sh.mdmine.ui.page.MallDetailPage
import com.sh.mdmine.ui.page.MallPage
import com.sh.mdmine.ui.page.MapGoodsDetailPage
import com.sh.mdmine.ui.page.MapStoreDetailPage
import com.sh.mdmine.ui.page.MapTreasureBoxPage
import com.sh.mdmine.ui.page.MessageCenterPage
import com.sh.mdmine.ui.page.MinePage
import com.sh.mdmine.ui.page.MyGoodFriendPage
import com.sh.mdmine.ui.page.OrderListPage
import com.sh.mdmine.ui.page.PayResultPage
import com.sh.mdmine.ui.page.PrivacySettingPage
import com.sh.mdmine.ui.page.PropMapSelectPage
import com.sh.mdmine.ui.page.PushSettingPage
import com.sh.mdmine.ui.page.RealNameCompletePage
import com.sh.mdmine.ui.page.RealNameVerifyPage
import com.sh.mdmine.ui.page.RechargePage
import com.sh.mdmine.ui.page.ResetPasswordPage
import com.sh.mdmine.ui.page.SafeVerifyPage
import com.sh.mdmine.ui.page.SelectHeadPage
import com.sh.mdmine.ui.page.SettingPage
import com.sh.mdmine.ui.page.SevenDayNewbiePage
import com.sh.mdmine.ui.page.TaskPage
import com.sh.mdmine.ui.page.TeenageModePage
import com.sh.mdmine.ui.page.TeenageModePasswordPage
import com.sh.mdmine.ui.page.TreasureChestRewardPage
import com.sh.mdmine.ui.page.UserFocusPage
import com.sh.mdmine.ui.page.UserSpacePage
import com.sh.mdmine.ui.page.VideoPlaySettingPage
import com.sh.mdmine.ui.page.WalletDetailPage
import com.sh.mdmine.ui.page.WalletPage
import com.sh.mdmine.ui.page.h.H_ActivityCenterPage
import com.sh.mdmine.ui.page.h.H_KnapsackPage
import com.sh.mdmine.ui.page.h.H_MapTreasureBoxPage
import com.sh.mdmine.ui.page.h.H_MessageCenterPage
import com.sh.mdmine.ui.page.h.H_PayResultPage
import com.sh.mdmine.ui.page.h.H_RechargePage
import com.sh.mdmine.ui.page.h.H_RelationPage
import com.sh.mdmine.ui.page.h.H_SettingPage
import com.sh.mdmine.ui.page.h.H_TaskPage
import com.sh.mdmine.ui.page.h.H_TreasureChestRewardPage
import com.sh.mdmine.ui.page.h.H_UserFocusPage
import com.sh.mdmine.ui.page.h.mall.H_MallPage
import com.sh.mdmine.ui.page.h.mall.H_MapStoreDetailPage

/**
 * Call this inside the NavHost builder lambda, passing the controller of that same host, because
 * each registered page navigates through it. Placeholders without a navArgument entry, such as
 * {mobile} or {id}, are String arguments.
 */
fun NavGraphBuilder.mine(navHostController: NavHostController) {
    composable("/mine/MinePage") {
        MinePage(controller = navHostController)
    }
    // The one-segment form matches paths like "/mine/resetPassword/x", which put "x" in the bundle
    // under "mobile". A path with two segments goes to the next route instead.
    composable("/mine/resetPassword/{mobile}") {
        ResetPasswordPage(navHostController = navHostController)
    }
    // The segment count picks between the two ResetPasswordPage routes, so
    // "/mine/resetPassword/a/true" lands here with pageType "a" and hasValue parsed as the Boolean
    // true. pageType stays a String.
    composable("/mine/resetPassword/{pageType}/{hasValue}",
        arguments = listOf(
            navArgument("hasValue"){
                defaultValue = false
                type = NavType.BoolType
            }
        )
    ) {
        ResetPasswordPage(navHostController = navHostController)
    }
    composable("/mine/Setting") {
        SettingPage(navHostController)
    }
    composable("/mine/H_Setting") {
        H_SettingPage(navHostController)
    }
    composable("/mine/H_ActivityCenterPage") {
        H_ActivityCenterPage(navHostController)
    }
    composable("/mine/MallPage") {
        MallPage(navHostController)
    }
    // All four values are query parameters, so callers may give any subset in any order. Each
    // missing one takes its default: "/mine/Knapsack?index=2" yields index 2 and empty strings for
    // productId, issuerId and categoryId.
    composable(
        "/mine/Knapsack?index={index}&categoryId={categoryId}&issuerId={issuerId}&productId={productId}",
        arguments = listOf(
            navArgument("index") {
                defaultValue = 0
                type = NavType.IntType
            },
            navArgument("productId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("issuerId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("categoryId"){
                defaultValue = ""
                type = NavType.StringType
            },
        )
    ) {
        // Only index is passed to the page. The fallback of 0 for a missing bundle matches the
        // declared default, so a bare "/mine/Knapsack" and a null bundle both open with index 0.
        // The three id strings stay in the bundle.
        val index = it.arguments?.getInt("index") ?: 0
        KnapsackPage(navHostController, index)
    }

    // Uses the same argument set and index handling as the Knapsack route but draws the H_ page.
    // The two argument lists are separate, so a parameter added to one is not picked up by the
    // other.
    composable(
        "/mine/H_Knapsack?index={index}&categoryId={categoryId}&issuerId={issuerId}&productId={productId}",
        arguments = listOf(
            navArgument("index") {
                defaultValue = 0
                type = NavType.IntType
            },
            navArgument("productId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("issuerId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("categoryId"){
                defaultValue = ""
                type = NavType.StringType
            },
        )
    ) {
        val index = it.arguments?.getInt("index") ?: 0
        H_KnapsackPage(navHostController, index)
    }
    composable("/mine/DownloadList") {
        DownloadListPage(navHostController)
    }
    composable("/mine/OrderList") {
        OrderListPage(navHostController)
    }
    composable("/mine/wallet") {
        WalletPage(navHostController)
    }
    composable("/mine/walletDetail") {
        WalletDetailPage(navHostController)
    }
    composable("/mine/recharge") {
        RechargePage(navHostController)
    }
    composable("/mine/h_recharge") {
        H_RechargePage(navHostController)
    }
    // data is optional with an empty-string default, so "/mine/payResult" with no query still
    // matches. This block reads nothing from the bundle.
    composable(
        "/mine/payResult?data={data}",
        arguments = listOf(
            navArgument("data"){
                type = NavType.StringType
                defaultValue = ""
            }
        )
    ) {
        PayResultPage(navHostController)
    }
    // This route is registered with dialog instead of composable, so the destination is drawn in a
    // dialog window over the screen that opened it, and that screen stays on the back stack
    // beneath it. It takes the same optional data argument as payResult.
    dialog(
        "/mine/h_payResult?data={data}",
        arguments = listOf(
            navArgument("data"){
                type = NavType.StringType
                defaultValue = ""
            }
        )
    ) {
        H_PayResultPage(navHostController)
    }
    // Follows the Knapsack pattern without issuerId. index is an Int that defaults to 0 and is
    // passed to the page, while productId and categoryId default to "" and stay in the bundle.
    composable(
        "/mine/MallDetail?index={index}&productId={productId}&categoryId={categoryId}",
        arguments = listOf(
            navArgument("index"){
                defaultValue = 0
                type = NavType.IntType
            },
            navArgument("productId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("categoryId"){
                defaultValue = ""
                type = NavType.StringType
            },
        )
    ) {
        val index = it.arguments?.getInt("index") ?: 0
        MallDetailPage(navHostController, index)
    }
    // The argument list and index extraction are the same as MallDetail, but this route draws
    // H_MallPage.
    composable(
        "/mine/H_MallPage?index={index}&productId={productId}&categoryId={categoryId}",
        arguments = listOf(
            navArgument("index"){
                defaultValue = 0
                type = NavType.IntType
            },
            navArgument("productId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("categoryId"){
                defaultValue = ""
                type = NavType.StringType
            },
        )
    ) {
        val index = it.arguments?.getInt("index") ?: 0
        H_MallPage(navHostController, index)
    }
    // Two routes share UserSpacePage. "/mine/UserSpace/5" matches this one and puts the String "5"
    // under "id". The bare path "/mine/UserSpace" matches the next route, which declares no id.
    composable("/mine/UserSpace/{id}") {
        UserSpacePage(navHostController)
    }
    composable("/mine/UserSpace") {
        UserSpacePage(navHostController)
    }
    composable("/mine/MyGoodFriend") {
        MyGoodFriendPage(navHostController)
    }
    composable("/mine/FriendCenter"){
        FriendCenterPage(navHostController)
    }
    composable("/mine/AddFriends"){
        AddFriendsPage(navHostController)
    }
    composable("/mine/FriendRequest"){
        FriendRequestPage(navHostController)
    }
    composable("/mine/EditUserInfo") {
        EditUserInfoPage(navHostController)
    }
    // headCover is a path segment typed as String, so its value goes directly after "SelectHead/".
    composable(
        "/mine/SelectHead/{headCover}",
        arguments = listOf(
            navArgument("headCover"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    ) {
        SelectHeadPage(navHostController)
    }
    // id is a required path segment. giftId and goodsId are optional query values that default to
    // "", so "/mine/MapStoreDetail/7?goodsId=3" gives id "7", goodsId "3" and an empty giftId.
    composable(
        "/mine/MapStoreDetail/{id}?giftId={giftId}&goodsId={goodsId}",
        arguments = listOf(
            navArgument("giftId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("goodsId"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    ) {
        MapStoreDetailPage(navHostController)
    }
    // This is the H_ counterpart of MapStoreDetail with the same required id and the same optional
    // giftId and goodsId.
    composable(
        "/mine/H_MapStoreDetail/{id}?giftId={giftId}&goodsId={goodsId}",
        arguments = listOf(
            navArgument("giftId"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("goodsId"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    ) {
        H_MapStoreDetailPage(navHostController)
    }
    // id is a required String path segment, and no other arguments are declared.
    composable("/mine/MapGoodsDetail/{id}") {
        MapGoodsDetailPage(navHostController)
    }
    // index is declared as an Int defaulting to 0 but is not passed to the page; it stays in the
    // bundle under "index".
    composable(
        "/mine/MessageCenter?index={index}",
        arguments = listOf(
            navArgument("index"){
                defaultValue = 0
                type = NavType.IntType
            }
        )
    ) {
        MessageCenterPage(navHostController)
    }
    // This is the H_ counterpart with the same optional Int index, also left in the bundle.
    composable(
        "/mine/H_MessageCenter?index={index}",
        arguments = listOf(
            navArgument("index"){
                defaultValue = 0
                type = NavType.IntType
            }
        )
    ) {
        H_MessageCenterPage(navHostController)
    }
    composable("/mine/Task") {
        TaskPage(navHostController)
    }
    composable("/mine/H_Task") {
        H_TaskPage(navHostController)
    }
    composable("/mine/HelpAndFeedback") {
        HelpAndFeedbackPage(navHostController)
    }
    // pageType, id and content are optional Strings that default to "". time is an optional Long
    // that defaults to 0L, so any time value in the URL must parse as a Long.
    // "/mine/Feedback?pageType=p" therefore leaves id and content empty and time at 0.
    composable(
        "/mine/Feedback?pageType={pageType}&id={id}&content={content}&time={time}",
        arguments = listOf(
            navArgument("pageType"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("content"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("time"){
                defaultValue = 0L
                type = NavType.LongType
            },
        )
    ) {
        FeedbackPage(navHostController)
    }
    composable("/mine/FeedbackHistory") {
        FeedbackHistoryPage(navHostController)
    }
    // The untyped {id} path segment is a String.
    composable(
        "/mine/FeedbackDetail/{id}"
    ) {
        FeedbackDetailPage(navHostController)
    }
    composable("/mine/AccountSafe") {
        AccountSafePage(navHostController)
    }
    composable("/mine/AccountCancel") {
        AccountCancelPage(navHostController)
    }
    composable("/mine/AccountCancelValidatePhone") {
        AccountCancelValidatePhonePage(navHostController)
    }
    composable("/mine/AccountCancelApply") {
        AccountCancelApplyPage(navHostController)
    }
    composable("/mine/AccountCancelApplySuccess") {
        AccountCancelApplySuccessPage(navHostController)
    }
    // SafeVerify also has two forms. A path with two segments after SafeVerify lands here, and one
    // with three lands on the next route, where the third segment is parsed as the Boolean
    // hasValue.
    composable("/mine/SafeVerify/{pageType}/{mobile}") {
        SafeVerifyPage(navHostController)
    }
    composable("/mine/SafeVerify/{pageType}/{mobile}/{hasValue}",
        arguments = listOf(
            navArgument("hasValue"){
                defaultValue = false
                type = NavType.BoolType
            }
        )) {
        SafeVerifyPage(navHostController)
    }
    // Both BindPhone routes declare hasValue as a Boolean. In the three-segment form below, type
    // and pageType have no navArgument entry and stay Strings; for example,
    // "/mine/BindPhone/true/x/y" gives hasValue true, type "x" and pageType "y".
    composable("/mine/BindPhone/{hasValue}",
        arguments = listOf(
            navArgument("hasValue"){
                defaultValue = false
                type = NavType.BoolType
            }
        ))
    {
        BindPhonePage(navHostController)
    }
    composable("/mine/BindPhone/{hasValue}/{type}/{pageType}",
        arguments = listOf(
            navArgument("hasValue"){
                defaultValue = false
                type = NavType.BoolType
            }
        ))
    {
        BindPhonePage(navHostController)
    }
    composable("/mine/RealNameVerify") {
        RealNameVerifyPage(navHostController)
    }
    // name and idCard are both required String path segments, so both must be present for this
    // pattern to match.
    composable("/mine/RealNameComplete/{name}/{idCard}") {
        RealNameCompletePage(navHostController)
    }
    composable("/mine/DownloadSetting") {
        DownloadSettingPage(navHostController)
    }
    composable("/mine/CommonSetting") {
        CommonSettingPage(navHostController)
    }
    composable("/mine/PushSetting") {
        PushSettingPage(navHostController)
    }
    // canBack defaults to true, so opening "/mine/TeenageMode" with no query behaves like
    // "?canBack=true". Only an explicit "?canBack=false" changes it.
    composable(
        "/mine/TeenageMode?canBack={canBack}",
        arguments = listOf(
            navArgument("canBack"){
                defaultValue = true
                type = NavType.BoolType
            }
        )
    ) {
        TeenageModePage(navHostController)
    }
    // from is typed as an EnumType of PasswordFromEnum with the default SETTING, so the URL
    // carries a constant's name and the bundle stores the parsed enum as a Serializable. password
    // is an optional String that defaults to "".
    composable("/mine/TeenageModePassword?from={from}&password={password}",
        arguments = listOf(
            navArgument("from"){ defaultValue = PasswordFromEnum.SETTING; type = NavType.EnumType(PasswordFromEnum::class.java) },
            navArgument("password"){ defaultValue = ""; type = NavType.StringType }
        )
    ) { entry ->
        val from = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The getSerializable overload that takes a class exists only from API 33 (TIRAMISU),
            // so older devices take the untyped call with a cast. The elvis after the whole if
            // turns a null result into SETTING, the same value as the declared default.
            entry.arguments?.getSerializable("from", PasswordFromEnum::class.java)
        } else {
            entry.arguments?.getSerializable("from") as PasswordFromEnum
        } ?: PasswordFromEnum.SETTING
        // from is passed to the page explicitly, while password stays in the bundle.
        TeenageModePasswordPage(navHostController, from)
    }
    composable("/mine/PrivacySetting") {
        PrivacySettingPage(navHostController)
    }
    composable("/mine/BlackUser") {
        BlackUserPage(navHostController)
    }
    // id and boxId are both optional Strings that default to "".
    composable(
        "/mine/TreasureChestReward?id={id}&boxId={boxId}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("boxId"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        TreasureChestRewardPage(navHostController)
    }

    // This is the H_ counterpart of TreasureChestReward with the same two optional String values.
    composable(
        "/mine/H_TreasureChestReward?id={id}&boxId={boxId}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("boxId"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        H_TreasureChestRewardPage(navHostController)
    }

    // id and the query value named type are optional Strings that default to "". This type is a
    // route argument, separate from the NavType set inside each navArgument block.
    composable(
        "/mine/MapTreasureBox?id={id}&type={type}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("type"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        MapTreasureBoxPage(navHostController)
    }


    // This is the H_ counterpart of MapTreasureBox with the same optional id and type.
    composable(
        "/mine/H_MapTreasureBox?id={id}&type={type}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("type"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        H_MapTreasureBoxPage(navHostController)
    }

    // This route declares no arguments.
    composable(
        "/mine/VideoPlaySetting"
    )
    {
        VideoPlaySettingPage(navHostController)
    }
    // name and id are optional Strings that default to "", so either one may be left out of the
    // query.
    composable(
        "/mine/FAQDetail?name={name}&id={id}",
        arguments = listOf(
            navArgument("name"){
                defaultValue = ""
                type = NavType.StringType
            },
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        FAQDetailPage(navHostController)
    }
    // id is an optional String that defaults to "", so "/mine/UserFocus" alone still matches.
    composable(
        "/mine/UserFocus?id={id}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        UserFocusPage(navHostController)
    }

    // This is the H_ counterpart of UserFocus with the same optional id.
    composable(
        "/mine/H_UserFocus?id={id}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        H_UserFocusPage(navHostController)
    }
    // H_Relation declares no arguments.
    composable(
        "/mine/H_Relation"
    )
    {
        H_RelationPage(navHostController)
    }
    // id is an optional String that defaults to "".
    composable(
        "/mine/FansList?id={id}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        FansListPage(navHostController)
    }
    // id is an optional String that defaults to "".
    composable(
        "/mine/PropMapSelect?id={id}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        PropMapSelectPage(navHostController)
    }

    // This route declares no arguments.
    composable(
        "/mine/ActivityCenter"
    )
    {
        ActivityCenterPage(navHostController)
    }

    // This route and the next declare no arguments.
    composable(
        "/mine/INVITE_EARN"
    )
    {
        InviteEarnPage(navHostController)
    }
    composable(
        "/mine/ENTER_INVITATION_CODE"
    )
    {
        EnterInvitationCodePage(navHostController)
    }
    // id is an optional String that defaults to "", so the bare route without a query matches.
    composable(
        "/mine/SEVEN_DAY_NEWBIE?id={id}",
        arguments = listOf(
            navArgument("id"){
                defaultValue = ""
                type = NavType.StringType
            }
        )
    )
    {
        SevenDayNewbiePage(navHostController)
    }
    // firstRechargeId sits in the path rather than the query, so a value must follow
    // "FirstRechargeActivity/" for the pattern to match. The value stays in the bundle as a
    // String.
    composable(
        "/mine/FirstRechargeActivity/{firstRechargeId}",
        arguments = listOf(
            navArgument("firstRechargeId") {
                defaultValue = ""
                type = NavType.StringType
            }
        )
    ) {
        FirstRechargeActivityPage(navHostController)
    }
    // This route and the two commission routes after it declare no arguments.
    composable(
        "/mine/CommissionWithdrawal"
    )
    {
        CommissionWithdrawalPage(navHostController)
    }

    composable(
        "/mine/CommissionWithdrawApply"
    )
    {
        CommissionWithdrawApplyPage(navHostController)
    }
    // This route declares no arguments.
    composable(
        "/mine/ENTER_INVITATION_CODE_LOGIN"
    )
    {
        EnterInvitationCodeLoginPage(navHostController)
    }
    composable(
        "/mine/CommissionWithdrawRecord"
    )
    {
        CommissionWithdrawRecordPage(navHostController)
    }
}
