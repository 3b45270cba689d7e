/*
 * Builds GlobalSearchResultViewModel for Dagger from two providers, one for the community
 * repository and one for the SavedStateHandle. On every call, get() draws a value from each
 * provider and passes them to newInstance, which invokes the constructor, so each call returns a
 * separate view model. The static newInstance lets callers that already hold both values skip the
 * providers.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GlobalSearchResultViewModel_Factory implements Factory<GlobalSearchResultViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private GlobalSearchResultViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public GlobalSearchResultViewModel get() {
    // The repository goes first and the saved state second, matching the parameters of
    // newInstance.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static GlobalSearchResultViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new GlobalSearchResultViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static GlobalSearchResultViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new GlobalSearchResultViewModel(communityRepository, savedStateHandle);
  }
}
