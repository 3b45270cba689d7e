/*
 * Produces MapCommunityViewModel for Dagger from a repository provider and a SavedStateHandle
 * provider held in final fields. Each get() reads both providers and forwards the values to
 * newInstance, which calls the constructor, so callers get a new view model on each call.
 * Instances of the factory come only from create(), because the constructor is private.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapCommunityViewModel_Factory implements Factory<MapCommunityViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapCommunityViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapCommunityViewModel get() {
    // The argument order follows newInstance: the repository, then the saved state.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapCommunityViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapCommunityViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static MapCommunityViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new MapCommunityViewModel(communityRepository, savedStateHandle);
  }
}
