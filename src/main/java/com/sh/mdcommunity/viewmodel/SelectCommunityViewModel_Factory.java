/*
 * Creates SelectCommunityViewModel objects for Dagger. create() records a CommunityRepository
 * provider and a SavedStateHandle provider. Each get() call draws one value from each and passes
 * them to newInstance for construction.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SelectCommunityViewModel_Factory implements Factory<SelectCommunityViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SelectCommunityViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Because no instance is stored, every get() call queries both providers again and returns a new
   * view model.
   */
  @Override
  public SelectCommunityViewModel get() {
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SelectCommunityViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SelectCommunityViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model straight from given arguments, repository first and saved state handle
   * second, with no providers involved.
   */
  public static SelectCommunityViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new SelectCommunityViewModel(communityRepository, savedStateHandle);
  }
}
