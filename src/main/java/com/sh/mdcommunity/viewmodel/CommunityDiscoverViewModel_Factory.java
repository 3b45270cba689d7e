/*
 * Creates CommunityDiscoverViewModel for Dagger from a repository provider and a SavedStateHandle
 * provider. create() stores the two providers, and get() reads each provider once and hands the
 * results to newInstance, which calls the constructor. Each get() therefore yields a new view
 * model. newInstance can also be called directly with ready-made arguments.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommunityDiscoverViewModel_Factory implements Factory<CommunityDiscoverViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommunityDiscoverViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommunityDiscoverViewModel get() {
    // Arguments are fetched in constructor order: the repository first, then the saved state.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommunityDiscoverViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommunityDiscoverViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static CommunityDiscoverViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new CommunityDiscoverViewModel(communityRepository, savedStateHandle);
  }
}
