/*
 * Declares the dependency-injection component tree for the app: one root component holding
 * application-wide modules and seven subcomponents, each tied to an Android scope. Parent and
 * child links are made only through the seven builder modules at the bottom; each names one
 * subcomponent and binds its concrete Builder to the library's generic builder interface. The
 * library's component managers reach those builders through the entry-point interfaces each
 * component implements. Construction therefore flows from the root to the retained-activity
 * component, then the activity, fragment and view components, with the ViewModel and service
 * components branching off. Each ViewModel is registered twice, by a key module at the
 * retained-activity level and by a binds module at the ViewModel level.
 */
package com.sh.zjmsplatform;

import com.sh.bridge.hilt.ModuleEntryPoint;
import com.sh.bridge.viewmodel.AccountCoinViewModel_HiltModules;
import com.sh.bridge.viewmodel.AppViewModel_HiltModules;
import com.sh.bridge.viewmodel.BindPhoneViewModel_HiltModules;
import com.sh.bridge.viewmodel.CommonRoomViewModel_HiltModules;
import com.sh.bridge.viewmodel.DownloadViewModel_HiltModules;
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapBasicInfoViewModel_HiltModules;
import com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailViewModel_HiltModules;
import com.sh.mdauthorcenter.viewmodel.AuthorCenterTestMapViewModel_HiltModules;
import com.sh.mdauthorcenter.viewmodel.MineViewModel_HiltModules;
import com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel_HiltModules;
import com.sh.mdchat.di.chat.ChatModule;
import com.sh.mdchat.viewmodel.AddMapChatRoomViewModel_HiltModules;
import com.sh.mdchat.viewmodel.ChatViewModel_HiltModules;
import com.sh.mdchat.viewmodel.CommonChatViewModel_HiltModules;
import com.sh.mdchat.viewmodel.FriendConversationListViewModel_HiltModules;
import com.sh.mdchat.viewmodel.IMUserSettingPageViewModel_HiltModules;
import com.sh.mdchat.viewmodel.MapChatRoomListViewModel_HiltModules;
import com.sh.mdchat.viewmodel.MapChatRoomViewModel_HiltModules;
import com.sh.mdcommunity.di.ModuleComposeEntryPoint;
import com.sh.mdcommunity.di.community.CommunityModule;
import com.sh.mdcommunity.viewmodel.AllCommunityViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.ArticleDetailViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.ArticleDraftsViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.ArticleListViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.ArticleSearchResultViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.CommunityActionRecordViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.CommunityDetailViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.CommunityFollowPageViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.CommunityViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.GlobalSearchResultViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.MapCommunityViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.MyCommunityViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.PublishArticleViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.ReplyCommentListViewModel_HiltModules;
import com.sh.mdcommunity.viewmodel.SelectCommunityViewModel_HiltModules;
import com.sh.mdmain.di.mapitem.HomeMapItemModule;
import com.sh.mdmain.viewmodel.H_MainViewModel_HiltModules;
import com.sh.mdmain.viewmodel.HomeRankListViewModel_HiltModules;
import com.sh.mdmain.viewmodel.HomeV2ViewModel_HiltModules;
import com.sh.mdmain.viewmodel.HomeViewModel_HiltModules;
import com.sh.mdmain.viewmodel.RecommendV2ViewModel_HiltModules;
import com.sh.mdmain.viewmodel.RecommendViewModel_HiltModules;
import com.sh.mdmain.viewmodel.SearchMainViewModel_HiltModules;
import com.sh.mdmain.viewmodel.SearchResultViewModel_HiltModules;
import com.sh.mdmain.viewmodel.TestMapHallViewModel_HiltModules;
import com.sh.mdmap.di.map.MapModule;
import com.sh.mdmap.viewmodel.AllMapViewModel_HiltModules;
import com.sh.mdmap.viewmodel.AuthorMapListViewModel_HiltModules;
import com.sh.mdmap.viewmodel.FindGameViewModel_HiltModules;
import com.sh.mdmap.viewmodel.FollowGameViewModel_HiltModules;
import com.sh.mdmap.viewmodel.GameHomeViewModel_HiltModules;
import com.sh.mdmap.viewmodel.GameSearchResultViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapBasicInfoViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapCommentDetailViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapCommentPublishViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapCommentViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapDetailViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapPointsLotteryViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapTaskViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MapUserRankViewModel_HiltModules;
import com.sh.mdmap.viewmodel.MyGameViewModel_HiltModules;
import com.sh.mdmap.viewmodel.NewbieGuideMapViewModel_HiltModules;
import com.sh.mdmap.viewmodel.PlayingGameViewModel_HiltModules;
import com.sh.mdmap.viewmodel.UserMapCommentViewModel_HiltModules;
import com.sh.mdmap.viewmodel.UserMapListViewModel_HiltModules;
import com.sh.mdmine.di.mine.MineModule;
import com.sh.mdmine.viewmodel.AccountCancelApplySuccessViewModel_HiltModules;
import com.sh.mdmine.viewmodel.AccountCancelApplyViewModel_HiltModules;
import com.sh.mdmine.viewmodel.AccountCancelValidatePhoneViewModel_HiltModules;
import com.sh.mdmine.viewmodel.AccountCancelViewModel_HiltModules;
import com.sh.mdmine.viewmodel.AccountSafeViewModel_HiltModules;
import com.sh.mdmine.viewmodel.ActivityCenterViewModel_HiltModules;
import com.sh.mdmine.viewmodel.AddFriendsViewModel_HiltModules;
import com.sh.mdmine.viewmodel.BlackUserViewModel_HiltModules;
import com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel_HiltModules;
import com.sh.mdmine.viewmodel.BuyMapGoodsViewModel_HiltModules;
import com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel_HiltModules;
import com.sh.mdmine.viewmodel.CommentMessageListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.CommissionWithdrawApplyViewModel_HiltModules;
import com.sh.mdmine.viewmodel.CommissionWithdrawRecordViewModel_HiltModules;
import com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel_HiltModules;
import com.sh.mdmine.viewmodel.CommonSettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.DownloadListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.DownloadSettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.EditUserInfoViewModel_HiltModules;
import com.sh.mdmine.viewmodel.EnterInvitationCodeLoginViewModel_HiltModules;
import com.sh.mdmine.viewmodel.EnterInvitationCodeViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FAQDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FansListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FansMessageListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FeedbackDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FeedbackHistoryViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FeedbackViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FocusCommunityListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FocusMapListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FocusUserListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FriendCenterViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FriendRequestViewModel_HiltModules;
import com.sh.mdmine.viewmodel.FriendTabViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_ActivityCenterViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_FindFriendRecommendViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_FindFriendViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_MallTitleMoneyViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_RelationViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_ReservedActivityViewModel_HiltModules;
import com.sh.mdmine.viewmodel.H_TaskSignViewModel_HiltModules;
import com.sh.mdmine.viewmodel.HelpAndFeedbackViewModel_HiltModules;
import com.sh.mdmine.viewmodel.InviteEarnViewModel_HiltModules;
import com.sh.mdmine.viewmodel.KnapsackPropListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.KnapsackViewModel_HiltModules;
import com.sh.mdmine.viewmodel.LikedMessageListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MallDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MallOrderListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MallViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MapGoodsDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MapMallDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MapStoreDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MapTreasureBoxViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MessageCenterViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MessageListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MessageTabViewModel_HiltModules;
import com.sh.mdmine.viewmodel.MineViewmodel_HiltModules;
import com.sh.mdmine.viewmodel.MyGoodFriendViewModel_HiltModules;
import com.sh.mdmine.viewmodel.PayResultViewModel_HiltModules;
import com.sh.mdmine.viewmodel.PlatformMallDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.PrivacySettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.PropMapSelectViewModel_HiltModules;
import com.sh.mdmine.viewmodel.PushSettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.RealNameCompleteViewModel_HiltModules;
import com.sh.mdmine.viewmodel.RealNameVerifyViewModel_HiltModules;
import com.sh.mdmine.viewmodel.RechargeOrderListViewModel_HiltModules;
import com.sh.mdmine.viewmodel.RechargeViewModel_HiltModules;
import com.sh.mdmine.viewmodel.ResetPasswordViewModel_HiltModules;
import com.sh.mdmine.viewmodel.SafeVerifyViewModel_HiltModules;
import com.sh.mdmine.viewmodel.SelectHeadViewModel_HiltModules;
import com.sh.mdmine.viewmodel.SettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.SevenDayNewbieViewModel_HiltModules;
import com.sh.mdmine.viewmodel.ShopViewModel_HiltModules;
import com.sh.mdmine.viewmodel.TaskViewModel_HiltModules;
import com.sh.mdmine.viewmodel.TeenageModePasswordViewModel_HiltModules;
import com.sh.mdmine.viewmodel.TeenageModeViewModel_HiltModules;
import com.sh.mdmine.viewmodel.TreasureChestRewardViewModel_HiltModules;
import com.sh.mdmine.viewmodel.UserFocusViewModel_HiltModules;
import com.sh.mdmine.viewmodel.UserSearchResultViewModel_HiltModules;
import com.sh.mdmine.viewmodel.UserSpaceViewModel_HiltModules;
import com.sh.mdmine.viewmodel.VideoPlaySettingViewModel_HiltModules;
import com.sh.mdmine.viewmodel.WalletDetailViewModel_HiltModules;
import com.sh.mdmine.viewmodel.WalletViewModel_HiltModules;
import com.sh.mdquick.di.impl.QuickLoginInterfaceImplModule;
import com.sh.mdquick.di.impl.QuickPayInterfaceImplModule;
import com.sh.mutimedia.viewmodel.ClipImagePageViewModel_HiltModules;
import com.sh.mutimedia.viewmodel.ImagePreviewViewModel_HiltModules;
import com.sh.mutimedia.viewmodel.ImageSelectorViewModel_HiltModules;
import com.sh.mutimedia.viewmodel.VideoPreviewViewModel_HiltModules;
import com.sh.mwchannel.di.LoginEntryPoint;
import com.sh.mwchannel.di.PayEntryPoint;
import com.sh.mwcomment.viewmodel.CommentViewModel_HiltModules;
import com.sh.mwgame.di.game.GameModule;
import com.sh.mwgame.viewmodel.CreateRoomViewModel_HiltModules;
import com.sh.mwgame.viewmodel.GameUpdateViewModel_HiltModules;
import com.sh.mwgame.viewmodel.InviteFriendViewModel_HiltModules;
import com.sh.mwgame.viewmodel.RoomListViewModel_HiltModules;
import com.sh.mwgame.viewmodel.RoomViewModel_HiltModules;
import com.sh.zjmsplatform.ui.MainActivity_GeneratedInjector;
import com.sh.zjmsplatform.ui.PatchLoadActivity_GeneratedInjector;
import com.sh.zjmsplatform.ui.SplashActivity_GeneratedInjector;
import com.sh.zjmsplatform.viewmodel.AutoUpdateViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.EnvironmentViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.MainViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.PatchLoadViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.SplashViewModel_HiltModules;
import com.sh.zjmsplatform.viewmodel.UnityTestMapListViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Holder class only: every component and builder module is a nested static type, so other code
 * refers to them by qualified names such as ShApplication_HiltComponents.SingletonC. It keeps no
 * fields and no state.
 */
public final class ShApplication_HiltComponents {
  /**
   * The private constructor stops instantiation; the class exists only to group the nested types.
   */
  private ShApplication_HiltComponents() {
  }

  /**
   * Scope that survives activity configuration changes, made a child of SingletonC by
   * ActivityRetainedCBuilderModule. Its KeyModule entries register ViewModel keys here, and the
   * matching BindsModule entries sit in ViewModelC. A ViewModel listed in one place but not the
   * other cannot be created through HiltViewModelFactory. MineViewModel_HiltModules and
   * MineViewmodel_HiltModules come from different packages, so neither duplicates the other. The
   * last two modules make ActivityC and ViewModelC children of this scope, and the entry points
   * let ActivityComponentManager fetch an activity builder and let callers reach the retained
   * lifecycle.
   */
  @Subcomponent(
      modules = {
          AccountCancelApplySuccessViewModel_HiltModules.KeyModule.class,
          AccountCancelApplyViewModel_HiltModules.KeyModule.class,
          AccountCancelValidatePhoneViewModel_HiltModules.KeyModule.class,
          AccountCancelViewModel_HiltModules.KeyModule.class,
          AccountCoinViewModel_HiltModules.KeyModule.class,
          AccountSafeViewModel_HiltModules.KeyModule.class,
          ActivityCenterViewModel_HiltModules.KeyModule.class,
          AddFriendsViewModel_HiltModules.KeyModule.class,
          AddMapChatRoomViewModel_HiltModules.KeyModule.class,
          AllCommunityViewModel_HiltModules.KeyModule.class,
          AllMapViewModel_HiltModules.KeyModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          ArticleDetailViewModel_HiltModules.KeyModule.class,
          ArticleDraftsViewModel_HiltModules.KeyModule.class,
          ArticleListViewModel_HiltModules.KeyModule.class,
          ArticleSearchResultViewModel_HiltModules.KeyModule.class,
          AuthorCenterMapBasicInfoViewModel_HiltModules.KeyModule.class,
          AuthorCenterMapDetailViewModel_HiltModules.KeyModule.class,
          AuthorCenterTestMapViewModel_HiltModules.KeyModule.class,
          AuthorMapListViewModel_HiltModules.KeyModule.class,
          AutoUpdateViewModel_HiltModules.KeyModule.class,
          BindPhoneViewModel_HiltModules.KeyModule.class,
          BlackUserViewModel_HiltModules.KeyModule.class,
          BuyMapGiftPackViewModel_HiltModules.KeyModule.class,
          BuyMapGoodsViewModel_HiltModules.KeyModule.class,
          BuyPlatformGoodsViewModel_HiltModules.KeyModule.class,
          ChannelLoginViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          ClipImagePageViewModel_HiltModules.KeyModule.class,
          CommentMessageListViewModel_HiltModules.KeyModule.class,
          CommentViewModel_HiltModules.KeyModule.class,
          CommissionWithdrawApplyViewModel_HiltModules.KeyModule.class,
          CommissionWithdrawRecordViewModel_HiltModules.KeyModule.class,
          CommissionWithdrawalViewModel_HiltModules.KeyModule.class,
          CommonChatViewModel_HiltModules.KeyModule.class,
          CommonRoomViewModel_HiltModules.KeyModule.class,
          CommonSettingViewModel_HiltModules.KeyModule.class,
          CommunityActionRecordViewModel_HiltModules.KeyModule.class,
          CommunityDetailViewModel_HiltModules.KeyModule.class,
          CommunityDiscoverViewModel_HiltModules.KeyModule.class,
          CommunityFollowPageViewModel_HiltModules.KeyModule.class,
          CommunityViewModel_HiltModules.KeyModule.class,
          CreateRoomViewModel_HiltModules.KeyModule.class,
          DownloadListViewModel_HiltModules.KeyModule.class,
          DownloadSettingViewModel_HiltModules.KeyModule.class,
          DownloadViewModel_HiltModules.KeyModule.class,
          EditUserInfoViewModel_HiltModules.KeyModule.class,
          EnterInvitationCodeLoginViewModel_HiltModules.KeyModule.class,
          EnterInvitationCodeViewModel_HiltModules.KeyModule.class,
          EnvironmentViewModel_HiltModules.KeyModule.class,
          FAQDetailViewModel_HiltModules.KeyModule.class,
          FansListViewModel_HiltModules.KeyModule.class,
          FansMessageListViewModel_HiltModules.KeyModule.class,
          FeedbackDetailViewModel_HiltModules.KeyModule.class,
          FeedbackHistoryViewModel_HiltModules.KeyModule.class,
          FeedbackViewModel_HiltModules.KeyModule.class,
          FindGameViewModel_HiltModules.KeyModule.class,
          FirstRechargeActivityPageViewModel_HiltModules.KeyModule.class,
          FocusCommunityListViewModel_HiltModules.KeyModule.class,
          FocusMapListViewModel_HiltModules.KeyModule.class,
          FocusUserListViewModel_HiltModules.KeyModule.class,
          FollowGameViewModel_HiltModules.KeyModule.class,
          FriendCenterViewModel_HiltModules.KeyModule.class,
          FriendConversationListViewModel_HiltModules.KeyModule.class,
          FriendRequestViewModel_HiltModules.KeyModule.class,
          FriendTabViewModel_HiltModules.KeyModule.class,
          GameHomeViewModel_HiltModules.KeyModule.class,
          GameSearchResultViewModel_HiltModules.KeyModule.class,
          GameUpdateViewModel_HiltModules.KeyModule.class,
          GlobalSearchResultViewModel_HiltModules.KeyModule.class,
          H_ActivityCenterViewModel_HiltModules.KeyModule.class,
          H_FindFriendRecommendViewModel_HiltModules.KeyModule.class,
          H_FindFriendViewModel_HiltModules.KeyModule.class,
          H_MainViewModel_HiltModules.KeyModule.class,
          H_MallTitleMoneyViewModel_HiltModules.KeyModule.class,
          H_RelationViewModel_HiltModules.KeyModule.class,
          H_ReservedActivityViewModel_HiltModules.KeyModule.class,
          H_TaskSignViewModel_HiltModules.KeyModule.class,
          HelpAndFeedbackViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeRankListViewModel_HiltModules.KeyModule.class,
          HomeV2ViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          IMUserSettingPageViewModel_HiltModules.KeyModule.class,
          ImagePreviewViewModel_HiltModules.KeyModule.class,
          ImageSelectorViewModel_HiltModules.KeyModule.class,
          InviteEarnViewModel_HiltModules.KeyModule.class,
          InviteFriendViewModel_HiltModules.KeyModule.class,
          KnapsackPropListViewModel_HiltModules.KeyModule.class,
          KnapsackViewModel_HiltModules.KeyModule.class,
          LikedMessageListViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MallDetailViewModel_HiltModules.KeyModule.class,
          MallOrderListViewModel_HiltModules.KeyModule.class,
          MallViewModel_HiltModules.KeyModule.class,
          MapBasicInfoViewModel_HiltModules.KeyModule.class,
          MapChatRoomListViewModel_HiltModules.KeyModule.class,
          MapChatRoomViewModel_HiltModules.KeyModule.class,
          MapCommentDetailViewModel_HiltModules.KeyModule.class,
          MapCommentPublishViewModel_HiltModules.KeyModule.class,
          MapCommentViewModel_HiltModules.KeyModule.class,
          MapCommunityViewModel_HiltModules.KeyModule.class,
          MapDetailViewModel_HiltModules.KeyModule.class,
          MapGoodsDetailViewModel_HiltModules.KeyModule.class,
          MapMallDetailViewModel_HiltModules.KeyModule.class,
          MapPointsLotteryViewModel_HiltModules.KeyModule.class,
          MapStoreDetailViewModel_HiltModules.KeyModule.class,
          MapTaskViewModel_HiltModules.KeyModule.class,
          MapTreasureBoxViewModel_HiltModules.KeyModule.class,
          MapUserRankViewModel_HiltModules.KeyModule.class,
          MessageCenterViewModel_HiltModules.KeyModule.class,
          MessageListViewModel_HiltModules.KeyModule.class,
          MessageTabViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          MineViewmodel_HiltModules.KeyModule.class,
          MyCommunityViewModel_HiltModules.KeyModule.class,
          MyGameViewModel_HiltModules.KeyModule.class,
          MyGoodFriendViewModel_HiltModules.KeyModule.class,
          NewbieGuideMapViewModel_HiltModules.KeyModule.class,
          PatchLoadViewModel_HiltModules.KeyModule.class,
          PayResultViewModel_HiltModules.KeyModule.class,
          PlatformMallDetailViewModel_HiltModules.KeyModule.class,
          PlayingGameViewModel_HiltModules.KeyModule.class,
          PrivacySettingViewModel_HiltModules.KeyModule.class,
          PropManagementPageViewModel_HiltModules.KeyModule.class,
          PropMapSelectViewModel_HiltModules.KeyModule.class,
          PublishArticleViewModel_HiltModules.KeyModule.class,
          PushSettingViewModel_HiltModules.KeyModule.class,
          RealNameCompleteViewModel_HiltModules.KeyModule.class,
          RealNameVerifyViewModel_HiltModules.KeyModule.class,
          RechargeOrderListViewModel_HiltModules.KeyModule.class,
          RechargeViewModel_HiltModules.KeyModule.class,
          RecommendV2ViewModel_HiltModules.KeyModule.class,
          RecommendViewModel_HiltModules.KeyModule.class,
          ReplyCommentListViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          RoomListViewModel_HiltModules.KeyModule.class,
          RoomViewModel_HiltModules.KeyModule.class,
          SafeVerifyViewModel_HiltModules.KeyModule.class,
          SearchMainViewModel_HiltModules.KeyModule.class,
          SearchResultViewModel_HiltModules.KeyModule.class,
          SelectCommunityViewModel_HiltModules.KeyModule.class,
          SelectHeadViewModel_HiltModules.KeyModule.class,
          SettingViewModel_HiltModules.KeyModule.class,
          SevenDayNewbieViewModel_HiltModules.KeyModule.class,
          ShopViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TaskViewModel_HiltModules.KeyModule.class,
          TeenageModePasswordViewModel_HiltModules.KeyModule.class,
          TeenageModeViewModel_HiltModules.KeyModule.class,
          TestMapHallViewModel_HiltModules.KeyModule.class,
          TreasureChestRewardViewModel_HiltModules.KeyModule.class,
          UnityTestMapListViewModel_HiltModules.KeyModule.class,
          UserFocusViewModel_HiltModules.KeyModule.class,
          UserMapCommentViewModel_HiltModules.KeyModule.class,
          UserMapListViewModel_HiltModules.KeyModule.class,
          UserSearchResultViewModel_HiltModules.KeyModule.class,
          UserSpaceViewModel_HiltModules.KeyModule.class,
          VideoPlaySettingViewModel_HiltModules.KeyModule.class,
          VideoPreviewViewModel_HiltModules.KeyModule.class,
          WalletDetailViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Builder that the root hands out through ActivityRetainedCBuilderModule. It declares nothing
    // of its own, so all of its methods come from ActivityRetainedComponentBuilder. The manager
    // obtains it through SingletonC's ActivityRetainedComponentBuilderEntryPoint and builds one
    // retained component per activity.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-scoped component, made a child of ActivityRetainedC by ActivityCBuilderModule, so it
   * sees retained and singleton bindings and the ViewModel key set. The two wrapper modules add
   * activity bindings and the default ViewModel factory setup. FragmentCBuilderModule and
   * ViewCBuilderModule make FragmentC and ViewC its children. The injector interfaces cover
   * MainActivity, PatchLoadActivity and SplashActivity; any other activity that needs field
   * injection must have its injector added to this list. The remaining entry points serve
   * DefaultViewModelFactories and HiltViewModelFactory when an activity's ViewModel factory is
   * built, and serve the fragment and view managers when they request builders.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, PatchLoadActivity_GeneratedInjector, SplashActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Builder bound by ActivityCBuilderModule inside ActivityRetainedC. Each ActivityC is
    // therefore built from a retained component and inherits everything that component provides.
    // ActivityComponentManager obtains it through ActivityRetainedC's
    // ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-scoped component, made a child of ActivityC by FragmentCBuilderModule. Its only
   * module is ViewWithFragmentCBuilderModule, so it adds no bindings of its own and serves only
   * those inherited from ActivityC and the scopes above. That module also makes ViewWithFragmentC
   * its child. FragmentEntryPoint gives fragments the default ViewModel factories, and
   * ViewWithFragmentComponentBuilderEntryPoint lets views inside a fragment get their builder. No
   * fragment injector interface appears here, so a fragment that needs field injection must have
   * one added.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Builder bound by FragmentCBuilderModule in ActivityC. FragmentComponentManager reaches it
     * through ActivityC's FragmentComponentBuilderEntryPoint, so a fragment component can only be
     * built once its host activity's component exists.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewModel-scoped component, made a child of ActivityRetainedC (not ActivityC) by
   * ViewModelCBuilderModule. ViewModels can therefore use retained and singleton bindings but
   * never activity, fragment or view bindings. Each BindsModule adds one ViewModel provider to a
   * map keyed by class, and ViewModelFactoriesEntryPoint hands that map to HiltViewModelFactory.
   * For example, a request for WalletViewModel first passes the key check backed by
   * WalletViewModel_HiltModules.KeyModule in the retained component. A ViewModelC is then built,
   * and the provider from WalletViewModel_HiltModules.BindsModule creates the instance.
   */
  @Subcomponent(
      modules = {
          AccountCancelApplySuccessViewModel_HiltModules.BindsModule.class,
          AccountCancelApplyViewModel_HiltModules.BindsModule.class,
          AccountCancelValidatePhoneViewModel_HiltModules.BindsModule.class,
          AccountCancelViewModel_HiltModules.BindsModule.class,
          AccountCoinViewModel_HiltModules.BindsModule.class,
          AccountSafeViewModel_HiltModules.BindsModule.class,
          ActivityCenterViewModel_HiltModules.BindsModule.class,
          AddFriendsViewModel_HiltModules.BindsModule.class,
          AddMapChatRoomViewModel_HiltModules.BindsModule.class,
          AllCommunityViewModel_HiltModules.BindsModule.class,
          AllMapViewModel_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          ArticleDetailViewModel_HiltModules.BindsModule.class,
          ArticleDraftsViewModel_HiltModules.BindsModule.class,
          ArticleListViewModel_HiltModules.BindsModule.class,
          ArticleSearchResultViewModel_HiltModules.BindsModule.class,
          AuthorCenterMapBasicInfoViewModel_HiltModules.BindsModule.class,
          AuthorCenterMapDetailViewModel_HiltModules.BindsModule.class,
          AuthorCenterTestMapViewModel_HiltModules.BindsModule.class,
          AuthorMapListViewModel_HiltModules.BindsModule.class,
          AutoUpdateViewModel_HiltModules.BindsModule.class,
          BindPhoneViewModel_HiltModules.BindsModule.class,
          BlackUserViewModel_HiltModules.BindsModule.class,
          BuyMapGiftPackViewModel_HiltModules.BindsModule.class,
          BuyMapGoodsViewModel_HiltModules.BindsModule.class,
          BuyPlatformGoodsViewModel_HiltModules.BindsModule.class,
          ChannelLoginViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          ClipImagePageViewModel_HiltModules.BindsModule.class,
          CommentMessageListViewModel_HiltModules.BindsModule.class,
          CommentViewModel_HiltModules.BindsModule.class,
          CommissionWithdrawApplyViewModel_HiltModules.BindsModule.class,
          CommissionWithdrawRecordViewModel_HiltModules.BindsModule.class,
          CommissionWithdrawalViewModel_HiltModules.BindsModule.class,
          CommonChatViewModel_HiltModules.BindsModule.class,
          CommonRoomViewModel_HiltModules.BindsModule.class,
          CommonSettingViewModel_HiltModules.BindsModule.class,
          CommunityActionRecordViewModel_HiltModules.BindsModule.class,
          CommunityDetailViewModel_HiltModules.BindsModule.class,
          CommunityDiscoverViewModel_HiltModules.BindsModule.class,
          CommunityFollowPageViewModel_HiltModules.BindsModule.class,
          CommunityViewModel_HiltModules.BindsModule.class,
          CreateRoomViewModel_HiltModules.BindsModule.class,
          DownloadListViewModel_HiltModules.BindsModule.class,
          DownloadSettingViewModel_HiltModules.BindsModule.class,
          DownloadViewModel_HiltModules.BindsModule.class,
          EditUserInfoViewModel_HiltModules.BindsModule.class,
          EnterInvitationCodeLoginViewModel_HiltModules.BindsModule.class,
          EnterInvitationCodeViewModel_HiltModules.BindsModule.class,
          EnvironmentViewModel_HiltModules.BindsModule.class,
          FAQDetailViewModel_HiltModules.BindsModule.class,
          FansListViewModel_HiltModules.BindsModule.class,
          FansMessageListViewModel_HiltModules.BindsModule.class,
          FeedbackDetailViewModel_HiltModules.BindsModule.class,
          FeedbackHistoryViewModel_HiltModules.BindsModule.class,
          FeedbackViewModel_HiltModules.BindsModule.class,
          FindGameViewModel_HiltModules.BindsModule.class,
          FirstRechargeActivityPageViewModel_HiltModules.BindsModule.class,
          FocusCommunityListViewModel_HiltModules.BindsModule.class,
          FocusMapListViewModel_HiltModules.BindsModule.class,
          FocusUserListViewModel_HiltModules.BindsModule.class,
          FollowGameViewModel_HiltModules.BindsModule.class,
          FriendCenterViewModel_HiltModules.BindsModule.class,
          FriendConversationListViewModel_HiltModules.BindsModule.class,
          FriendRequestViewModel_HiltModules.BindsModule.class,
          FriendTabViewModel_HiltModules.BindsModule.class,
          GameHomeViewModel_HiltModules.BindsModule.class,
          GameSearchResultViewModel_HiltModules.BindsModule.class,
          GameUpdateViewModel_HiltModules.BindsModule.class,
          GlobalSearchResultViewModel_HiltModules.BindsModule.class,
          H_ActivityCenterViewModel_HiltModules.BindsModule.class,
          H_FindFriendRecommendViewModel_HiltModules.BindsModule.class,
          H_FindFriendViewModel_HiltModules.BindsModule.class,
          H_MainViewModel_HiltModules.BindsModule.class,
          H_MallTitleMoneyViewModel_HiltModules.BindsModule.class,
          H_RelationViewModel_HiltModules.BindsModule.class,
          H_ReservedActivityViewModel_HiltModules.BindsModule.class,
          H_TaskSignViewModel_HiltModules.BindsModule.class,
          HelpAndFeedbackViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeRankListViewModel_HiltModules.BindsModule.class,
          HomeV2ViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          IMUserSettingPageViewModel_HiltModules.BindsModule.class,
          ImagePreviewViewModel_HiltModules.BindsModule.class,
          ImageSelectorViewModel_HiltModules.BindsModule.class,
          InviteEarnViewModel_HiltModules.BindsModule.class,
          InviteFriendViewModel_HiltModules.BindsModule.class,
          KnapsackPropListViewModel_HiltModules.BindsModule.class,
          KnapsackViewModel_HiltModules.BindsModule.class,
          LikedMessageListViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MallDetailViewModel_HiltModules.BindsModule.class,
          MallOrderListViewModel_HiltModules.BindsModule.class,
          MallViewModel_HiltModules.BindsModule.class,
          MapBasicInfoViewModel_HiltModules.BindsModule.class,
          MapChatRoomListViewModel_HiltModules.BindsModule.class,
          MapChatRoomViewModel_HiltModules.BindsModule.class,
          MapCommentDetailViewModel_HiltModules.BindsModule.class,
          MapCommentPublishViewModel_HiltModules.BindsModule.class,
          MapCommentViewModel_HiltModules.BindsModule.class,
          MapCommunityViewModel_HiltModules.BindsModule.class,
          MapDetailViewModel_HiltModules.BindsModule.class,
          MapGoodsDetailViewModel_HiltModules.BindsModule.class,
          MapMallDetailViewModel_HiltModules.BindsModule.class,
          MapPointsLotteryViewModel_HiltModules.BindsModule.class,
          MapStoreDetailViewModel_HiltModules.BindsModule.class,
          MapTaskViewModel_HiltModules.BindsModule.class,
          MapTreasureBoxViewModel_HiltModules.BindsModule.class,
          MapUserRankViewModel_HiltModules.BindsModule.class,
          MessageCenterViewModel_HiltModules.BindsModule.class,
          MessageListViewModel_HiltModules.BindsModule.class,
          MessageTabViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          MineViewmodel_HiltModules.BindsModule.class,
          MyCommunityViewModel_HiltModules.BindsModule.class,
          MyGameViewModel_HiltModules.BindsModule.class,
          MyGoodFriendViewModel_HiltModules.BindsModule.class,
          NewbieGuideMapViewModel_HiltModules.BindsModule.class,
          PatchLoadViewModel_HiltModules.BindsModule.class,
          PayResultViewModel_HiltModules.BindsModule.class,
          PlatformMallDetailViewModel_HiltModules.BindsModule.class,
          PlayingGameViewModel_HiltModules.BindsModule.class,
          PrivacySettingViewModel_HiltModules.BindsModule.class,
          PropManagementPageViewModel_HiltModules.BindsModule.class,
          PropMapSelectViewModel_HiltModules.BindsModule.class,
          PublishArticleViewModel_HiltModules.BindsModule.class,
          PushSettingViewModel_HiltModules.BindsModule.class,
          RealNameCompleteViewModel_HiltModules.BindsModule.class,
          RealNameVerifyViewModel_HiltModules.BindsModule.class,
          RechargeOrderListViewModel_HiltModules.BindsModule.class,
          RechargeViewModel_HiltModules.BindsModule.class,
          RecommendV2ViewModel_HiltModules.BindsModule.class,
          RecommendViewModel_HiltModules.BindsModule.class,
          ReplyCommentListViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          RoomListViewModel_HiltModules.BindsModule.class,
          RoomViewModel_HiltModules.BindsModule.class,
          SafeVerifyViewModel_HiltModules.BindsModule.class,
          SearchMainViewModel_HiltModules.BindsModule.class,
          SearchResultViewModel_HiltModules.BindsModule.class,
          SelectCommunityViewModel_HiltModules.BindsModule.class,
          SelectHeadViewModel_HiltModules.BindsModule.class,
          SettingViewModel_HiltModules.BindsModule.class,
          SevenDayNewbieViewModel_HiltModules.BindsModule.class,
          ShopViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TaskViewModel_HiltModules.BindsModule.class,
          TeenageModePasswordViewModel_HiltModules.BindsModule.class,
          TeenageModeViewModel_HiltModules.BindsModule.class,
          TestMapHallViewModel_HiltModules.BindsModule.class,
          TreasureChestRewardViewModel_HiltModules.BindsModule.class,
          UnityTestMapListViewModel_HiltModules.BindsModule.class,
          UserFocusViewModel_HiltModules.BindsModule.class,
          UserMapCommentViewModel_HiltModules.BindsModule.class,
          UserMapListViewModel_HiltModules.BindsModule.class,
          UserSearchResultViewModel_HiltModules.BindsModule.class,
          UserSpaceViewModel_HiltModules.BindsModule.class,
          VideoPlaySettingViewModel_HiltModules.BindsModule.class,
          VideoPreviewViewModel_HiltModules.BindsModule.class,
          WalletDetailViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Builder bound to ViewModelComponentBuilder by ViewModelCBuilderModule. HiltViewModelFactory
    // builds a fresh ViewModelC for each ViewModel it creates, so objects scoped to this component
    // are never shared between two ViewModels.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for views attached directly to an activity, made a child of ActivityC by
   * ViewCBuilderModule. It installs no modules, so it exposes only the bindings inherited from
   * ActivityC and the scopes above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Builder reached by ViewComponentManager through ActivityC's ViewComponentBuilderEntryPoint.
     * Building it needs the activity component to exist first.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component for views created inside a fragment, made a child of FragmentC by
   * ViewWithFragmentCBuilderModule. It adds nothing of its own, so such views see fragment,
   * activity, retained and singleton bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Builder reached through FragmentC's ViewWithFragmentComponentBuilderEntryPoint. A view that
     * wants this component must belong to a fragment that already has its FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Service-scoped component, made a child of SingletonC directly by ServiceCBuilderModule.
   * Services therefore see only application-wide bindings and none from the activity branch. It
   * installs no modules of its own.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Builder bound by ServiceCBuilderModule. ServiceComponentManager gets it through SingletonC's
     * ServiceComponentBuilderEntryPoint, once per service instance.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the tree, built once per application; bindings from its modules reach every
   * subcomponent below it. ApplicationContextModule supplies the application context, and the
   * feature modules supply app-wide services. ActivityRetainedCBuilderModule and
   * ServiceCBuilderModule make ActivityRetainedC and ServiceC its children. It carries both the
   * jakarta and javax Singleton annotations, so bindings scoped with either are accepted here. The
   * several ModuleComposeEntryPoint interfaces come from different packages and are written fully
   * qualified because their simple names clash. They, LoginEntryPoint and PayEntryPoint let code
   * outside injection pull singletons straight from this component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ChatModule.class,
          CommunityModule.class,
          GameModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HomeMapItemModule.class,
          MapModule.class,
          MineModule.class,
          QuickLoginInterfaceImplModule.class,
          QuickPayInterfaceImplModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements ModuleEntryPoint, ModuleComposeEntryPoint, com.sh.mdmain.di.ModuleComposeEntryPoint, com.sh.mdmain.ui.navigation.ModuleComposeEntryPoint, com.sh.mdmap.di.ModuleComposeEntryPoint, com.sh.mdmine.di.mine.ModuleComposeEntryPoint, LoginEntryPoint, PayEntryPoint, com.sh.mwgame.di.ModuleComposeEntryPoint, ShApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Declares ActivityC as a subcomponent of whichever component installs this module, here
   * ActivityRetainedC. It also exposes ActivityC's builder under the library's generic type. Each
   * of the builder modules below follows the same two-part pattern: the subcomponents attribute
   * creates the parent link, and the binding publishes the builder.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * A Binds method has no body. Wherever ActivityComponentBuilder is requested, the graph
     * supplies ActivityC.Builder directly without a wrapper. Without it, the entry point that
     * ActivityComponentManager uses would have no binding and the graph would not resolve.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so the retained-activity scope hangs directly under the application
   * scope. This placement gives every activity and ViewModel access to singletons.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets the retained-component manager, which knows only ActivityRetainedComponentBuilder,
     * create ActivityRetainedC without referring to the concrete nested type.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC. That placement lets ViewModels outlive
   * configuration changes and keeps activity-scoped objects out of their reach.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Publishes ViewModelC.Builder as ViewModelComponentBuilder, the type HiltViewModelFactory
     * asks for when it must build a ViewModel.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so view components built for activity-attached views inherit the
   * activity's bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Exposes ViewC.Builder under ViewComponentBuilder for ViewComponentManager, which reaches it
     * through ActivityC's entry point.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes every fragment component a child of its host activity's
   * component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Publishes FragmentC.Builder as FragmentComponentBuilder. FragmentComponentManager requests
     * only the generic type, so it depends on this binding.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created inside a fragment get a component that can see the
   * fragment's bindings as well as everything above.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC.Builder as ViewWithFragmentComponentBuilder, the type returned
     * through FragmentC's ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components skip the activity branch entirely and inherit
   * only application-wide bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Publishes ServiceC.Builder as ServiceComponentBuilder, the type ServiceComponentManager
     * fetches through SingletonC's entry point.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
