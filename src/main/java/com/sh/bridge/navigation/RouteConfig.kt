/*
 * Gathers the app's navigation route strings into nested objects, one per feature group. Most
 * groups hold a groupName prefix and build each route with a string template, so a route reads as
 * "/group/Name", while a few routes are bare names with no prefix. Every value is a compile-time
 * constant, so its text is fixed at build time and it can be used wherever Kotlin needs a
 * constant, such as annotations or when branches.
 */
package com.sh.bridge.navigation

object RouteConfig {

    /**
     * Holds only a public groupName, and no route here is built on it.
     */
    object Application {
        const val groupName = "/application"
    }

    /**
     * Main mixes two forms: bare names such as SPLASH_PAGE and MAIN_PAGE, and prefixed ones such
     * as TEST, which resolves to "/main/Test".
     */
    object Main {
        /**
         * Private, so code outside Main cannot read the prefix. The templates below can still use
         * it because they sit in the same object, and because groupName is const, each template
         * stays a compile-time constant too.
         */
        private const val groupName = "/main"

        const val SPLASH_PAGE = "splashPage"
        const val MAIN_PAGE = "mainPage"
        const val HOME_PAGE = "homePage"
        const val WEB_PAGE = "webPage"
        const val ENVIRONMENT_PAGE = "environmentPage"
        const val TEST = "$groupName/Test"
        const val SEARCH_MAIN = "$groupName/SearchMain"
        const val PATCH_LOAD_PAGE = "$groupName/PatchLoadPage"
        const val H_MAIN_PAGE = "$groupName/H_MainPage"
        const val H_TEST_MAP_HALL_PAGE = "$groupName/H_TestMapHallPage"
        const val H_MAP_RANK_PAGE = "$groupName/H_MapRankPage"
        const val NEWBIE_GUIDE_MAP = "$groupName/NewbieGuideMap"
        /**
         * No prefix, and it starts with an upper-case letter, unlike the other bare names in Main;
         * the string is used exactly as written.
         */
        const val UNITY_TEST_MAP_LIST_PAGE = "UnityTestMapListPage"
        const val GAME_NOT_OPEN_PAGE = "gameNotOpenPage"
    }

    object Game {
        /**
         * Public, unlike the private groupName in Main, so code outside Game can read "/game".
         */
        const val groupName = "/game"

        const val GAME_UPDATE = "$groupName/GameUpdate"
        const val ROOM = "$groupName/Room"
        const val ROOM_CENTER = "$groupName/RoomCenter"

        /**
         * Resolves to "/game/H_Room". The H_ constants are separate strings from ROOM and
         * ROOM_CENTER, so each one names its own route.
         */
        const val H_ROOM = "$groupName/H_Room"
        const val H_ROOM_CENTER = "$groupName/H_RoomCenter"

    }

    object Login {
        private const val groupName = "/login"

        /**
         * LOGIN and H_LOGIN differ only in their last segment: "/login/login" and
         * "/login/h_login".
         */
        const val LOGIN = "$groupName/login"
        const val H_LOGIN = "$groupName/h_login"
        /**
         * CHANNEL_LOGIN and H_CHANNEL_LOGIN skip the "/login" prefix and stay bare names.
         */
        const val CHANNEL_LOGIN = "channelLogin"
        const val H_CHANNEL_LOGIN = "h_channelLogin"
        const val VERIFY_CODE = "$groupName/verifyCode"
        const val LOGIN_PASSWORD = "$groupName/loginPassword"
        const val FORGET_PASSWORD = "$groupName/forgetPassword"
        const val LOGOUT = "$groupName/logout"
    }

    object Community {
        private const val groupName = "/community"

        /**
         * Resolves to "/community/communityPage", with a lower-case segment, while the rest of
         * this group use segments that start upper-case.
         */
        const val COMMUNITY_PAGE = "$groupName/communityPage"


        const val COMMUNITY_ACTION_RECORD = "$groupName/CommunityActionRecord"

        const val ALL_COMMUNITY = "$groupName/AllCommunity"
        const val MY_COMMUNITY = "$groupName/MyCommunity"
        const val ARTICLE_DETAIL = "$groupName/ArticleDetail"

        const val SELECT_COMMUNITY = "$groupName/SelectCommunity"

        const val PUBLISH_ARTICLE = "$groupName/PublishArticle"

        const val ARTICLE_DRAFTS = "$groupName/ArticleDrafts"

    }

    object Map {
        private const val groupName = "/map"

        /**
         * The only bare name in Map; every other route here starts with "/map/".
         */
        const val GAME_HOME = "gameHome"
        const val MY_GAME = "$groupName/MyGame"
        const val MAP_DETAIL = "$groupName/MapDetail"
        /**
         * Most of Map's H_ constants add H with no underscore, as in "/map/HMapDetail", but
         * H_MAP_TASK and H_MAP_POINTS_LOTTERY use an underscore, as in "/map/H_MapTask"; copy the
         * exact text when adding a new pair.
         */
        const val H_MAP_DETAIL = "$groupName/HMapDetail"
        const val MAP_COMMENT_PUBLISH = "$groupName/MapCommentPublish"
        const val H_MAP_COMMENT_PUBLISH = "$groupName/HMapCommentPublish"
        const val MAP_COMMENT_DETAIL = "$groupName/MapCommentDetail"
        const val H_MAP_COMMENT_DETAIL = "$groupName/HMapCommentDetail"
        const val AUTHOR_MAP_LIST = "$groupName/AuthorMapList"
        const val H_AUTHOR_MAP_LIST = "$groupName/HAuthorMapList"
        const val MAP_TASK = "$groupName/MapTask"
        const val H_MAP_TASK = "$groupName/H_MapTask"
        const val MAP_POINTS_LOTTERY = "$groupName/MapPointsLottery"
        const val H_MAP_POINTS_LOTTERY = "$groupName/H_MapPointsLottery"
        const val PROP_MANAGEMENT = "$groupName/PropManagement"
        const val H_MAP_LIST = "$groupName/HMapList"
        /**
         * Resolves to "/map/RealnameDialog", while Mine.REAL_NAME_VERIFY uses "RealName". As plain
         * strings they compare case-sensitively, so the two spellings do not match each other.
         */
        const val REAL_NAME_DIALOG="$groupName/RealnameDialog"

        // 新手指引
        const val NEWBIE_GUIDE_DIALOG = "$groupName/NewbieGuideDialog"
        const val H_NEWBIE_GUIDE_DIALOG = "$groupName/HNewbieGuideDialog"
        const val NEWBIE_GUIDE_MAP_DIALOG = "$groupName/NewbieGuideMapDialog"
        const val H_NEWBIE_GUIDE_MAP_DIALOG = "$groupName/HNewbieGuideMapDialog"
        const val NEWBIE_GUIDE_RECOMMEND_MAP_DIALOG = "$groupName/NewbieGuideRecommendMapDialog"
        const val H_NEWBIE_GUIDE_RECOMMEND_MAP_DIALOG = "$groupName/HNewbieGuideRecommendMapDialog"
        const val NEWBIE_GUIDE_MAP_PAGE = "$groupName/NewbieGuideMapPage"
        const val H_NEWBIE_GUIDE_MAP_PAGE = "$groupName/HNewbieGuideMapPage"
    }

    object Mine {
        private const val groupName = "/mine"

        const val MINE_PAGE = "$groupName/MinePage"
        /**
         * These segments repeat the constant name in upper case, e.g.
         * "/mine/ENTER_INVITATION_CODE", unlike the camel-case segments around them.
         */
        const val ENTER_INVITATION_CODE = "$groupName/ENTER_INVITATION_CODE"
        const val ENTER_INVITATION_CODE_LOGIN = "$groupName/ENTER_INVITATION_CODE_LOGIN"
        const val SEVEN_DAY_NEWBIE = "$groupName/SEVEN_DAY_NEWBIE"
        const val FIRST_RECHARGE_ACTIVITY = "$groupName/FirstRechargeActivity"
        const val ORDER_LIST = "$groupName/OrderList"
        const val MAP_STORE_DETAIL = "$groupName/MapStoreDetail"
        const val H_MAP_STORE_DETAIL = "$groupName/H_MapStoreDetail"
        const val ACTIVITY_CENTER = "$groupName/ActivityCenter"
        const val H_ACTIVITY_CENTER_PAGE = "$groupName/H_ActivityCenterPage"
        const val BIND_PHONE = "$groupName/BindPhone"
        const val H_USER_FOCUS = "$groupName/H_UserFocus"
        const val USER_FOCUS = "$groupName/UserFocus"
        const val FANS_LIST = "$groupName/FansList"
        const val KNAPSACK = "$groupName/Knapsack" // 背包
        const val H_KNAPSACK = "$groupName/H_Knapsack" // 背包
        const val MALL_PAGE = "$groupName/MallPage" // 商城
        const val H_MALL_PAGE = "$groupName/H_MallPage" // 商城

        const val MAP_GOODS_DETAIL = "$groupName/MapGoodsDetail"
        const val MALL_DETAIL = "$groupName/MallDetail"
        const val TREASURE_CHEST_REWARD = "$groupName/TreasureChestReward"
        const val H_TREASURE_CHEST_REWARD = "$groupName/H_TreasureChestReward"
        const val MY_GOOD_FRIEND = "$groupName/MyGoodFriend"
        const val FRIEND_CENTER = "$groupName/FriendCenter"
        const val FRIEND_REQUEST = "$groupName/FriendRequest"
        const val ADD_FRIENDS = "$groupName/AddFriends"
        const val BLACK_USER = "$groupName/BlackUser"
        const val TASK = "$groupName/Task" // 每日任务
        const val H_TASK = "$groupName/H_Task"
        const val PROP_MAP_SELECT = "$groupName/PropMapSelect"
        const val USER_SPACE = "$groupName/UserSpace"
        const val SETTING = "$groupName/Setting"
        const val H_SETTING = "$groupName/H_Setting"
        const val MESSAGE_CENTER = "$groupName/MessageCenter"
        const val H_MESSAGE_CENTER = "$groupName/H_MessageCenter"
        const val HELP_AND_FEEDBACK = "$groupName/HelpAndFeedback"
        const val COMMISSION_WITHDRAWAL = "$groupName/CommissionWithdrawal"
        const val INVITE_EARN = "$groupName/INVITE_EARN"
        const val ACCOUNT_SAFE = "$groupName/AccountSafe"
        /**
         * PAY_RESULT and H_PAY_RESULT use segments that start lower-case: "/mine/payResult" and
         * "/mine/h_payResult".
         */
        const val PAY_RESULT = "$groupName/payResult"
        const val H_PAY_RESULT = "$groupName/h_payResult"
        const val ACCOUNT_CANCEL = "$groupName/AccountCancel" // 注销账号

        const val H_RELATION = "$groupName/H_Relation" // 关注及好友
        const val MAP_TREASURE_BOX = "$groupName/MapTreasureBox"
        const val H_MAP_TREASURE_BOX = "$groupName/H_MapTreasureBox"

        const val REAL_NAME_VERIFY = "$groupName/RealNameVerify"
        const val REAL_NAME_COMPLETE = "$groupName/RealNameComplete"

        const val ACCOUNT_CANCEL_VALIDATE_PHONE = "$groupName/AccountCancelValidatePhone"
        const val ACCOUNT_CANCEL_APPLY = "$groupName/AccountCancelApply"
        const val ACCOUNT_CANCEL_APPLY_SUCCESS = "$groupName/AccountCancelApplySuccess"
        const val FEEDBACK = "$groupName/Feedback"
        const val FEEDBACK_HISTORY = "$groupName/FeedbackHistory"
        const val FEEDBACK_DETAIL = "$groupName/FeedbackDetail"
        const val FAQ_DETAIL = "$groupName/FAQDetail"

        const val COMMISSION_WITHDRAW_RECORD = "$groupName/CommissionWithdrawRecord" // 提现记录
        const val COMMISSION_WITHDRAW_APPLY = "$groupName/CommissionWithdrawApply" // 提现
        const val VIDEO_PLAY_SETTING = "$groupName/VideoPlaySetting" // 播放设置
        const val COMMON_SETTING = "$groupName/CommonSetting" // 通用设置
        const val DOWNLOAD_SETTING = "$groupName/DownloadSetting" // 下载设置
        const val DOWNLOAD_LIST = "$groupName/DownloadList" // 下载列表
        const val PRIVACY_SETTING = "$groupName/PrivacySetting" // 隐私设置
        const val PUSH_SETTING = "$groupName/PushSetting" // 推送设置
        /**
         * Because these constants are built in Mine, they read "/mine/TeenageMode" and
         * "/mine/TeenageModePassword".
         */
        const val TEENAGE_MODE = "$groupName/TeenageMode"
        const val TEENAGE_MODE_PASSWORD = "$groupName/TeenageModePassword"
        const val EDIT_USER_INFO = "$groupName/EditUserInfo"
        const val SELECT_HEAD = "$groupName/SelectHead"

        const val SAFE_VERIFY = "$groupName/SafeVerify"
        const val RESET_PASSWORD = "$groupName/resetPassword"

        // 充值
        const val RECHARGE = "$groupName/recharge"
        const val H_RECHARGE = "$groupName/h_recharge"

        // 钱包
        const val WALLET = "$groupName/wallet"
        const val WALLET_DETAIL = "$groupName/walletDetail"
    }

    object Chat {
        const val groupName = "/chat"

        const val CHAT = "$groupName/Chat"
        const val H_CHAT = "$groupName/H_Chat"
        const val MAP_CHAT_ROOM = "$groupName/MapChatRoom"
        const val ADD_MAP_CHAT_ROOM = "$groupName/AddMapChatRoom"
        /**
         * Resolves to "/chat/IMUserSettingPage".
         */
        const val I_MUSER_SETTING_PAGE = "$groupName/IMUserSettingPage"

    }

    object Pay {
        private const val groupName = "/pay"

        /**
         * Gives "/pay/pay", because the group and the segment use the same word.
         */
        const val PAY = "$groupName/pay"
    }

    /**
     * Like Application, Quick exposes only its prefix and defines no routes.
     */
    object Quick {
        const val groupName = "/quick"
    }

    object Mutimedia {
        const val groupName = "/mutimedia"

        /**
         * Resolves to "/mutimedia/ImageSelector"; the other routes in this group follow the same
         * pattern.
         */
        const val IMAGE_SELECTOR = "$groupName/ImageSelector"
        const val VIDEO_PREVIEW = "$groupName/VideoPreview"
        const val IMAGE_PREVIEW = "$groupName/ImagePreview"
        const val CLIP_IMAGE_PAGE = "$groupName/ClipImagePage"
    }

    object AuthorCenter {
        private const val groupName = "/authorcenter"

        const val AUTHOR_CENTER = "$groupName/AuthorCenter"
        /**
         * Uses the same segment as Map.MAP_DETAIL, but the prefixes keep them apart:
         * "/authorcenter/MapDetail" versus "/map/MapDetail".
         */
        const val MAP_DETAIL = "$groupName/MapDetail"
    }

    object Entertainment {
        /**
         * Entertainment has no groupName, so its only route is the bare name "entertainmentPage".
         */
        const val ENTERTAINMENT_PAGE = "entertainmentPage"
    }
}
