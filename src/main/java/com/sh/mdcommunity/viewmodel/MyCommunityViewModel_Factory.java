/*
 * Builds MyCommunityViewModel instances for Dagger. create() stores a repository provider and a
 * SavedStateHandle provider. Each get() call pulls one value from each provider and hands them to
 * newInstance, which calls the constructor.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyCommunityViewModel_Factory implements Factory<MyCommunityViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MyCommunityViewModel_Factory(Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Nothing is cached here, so every call asks both providers again and returns a new view model.
   */
  @Override
  public MyCommunityViewModel get() {
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MyCommunityViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MyCommunityViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Constructs the view model directly, with the repository first and the saved state handle
   * second, matching the constructor's parameter order.
   */
  public static MyCommunityViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new MyCommunityViewModel(communityRepository, savedStateHandle);
  }
}
