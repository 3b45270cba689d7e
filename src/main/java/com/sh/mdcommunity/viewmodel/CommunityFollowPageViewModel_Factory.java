/*
 * Supplies CommunityFollowPageViewModel instances through Dagger's Factory interface. The factory
 * keeps providers for the repository and the SavedStateHandle. Each get() asks both providers for
 * a value and passes them to newInstance, which runs the constructor, so no view model is cached
 * here. create() is the only way to build the factory, since the constructor is private.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommunityFollowPageViewModel_Factory implements Factory<CommunityFollowPageViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommunityFollowPageViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommunityFollowPageViewModel get() {
    // Order matters here, because newInstance takes the repository first and the saved state
    // second.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommunityFollowPageViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommunityFollowPageViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static CommunityFollowPageViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new CommunityFollowPageViewModel(communityRepository, savedStateHandle);
  }
}
