/*
 * Builds AllCommunityViewModel for Dagger from two providers, one for CommunityRepository and one
 * for SavedStateHandle. create wraps the providers once, then each get call pulls a value from
 * both and hands them to newInstance, which is the only place the constructor is called.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AllCommunityViewModel_Factory implements Factory<AllCommunityViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AllCommunityViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AllCommunityViewModel get() {
    // The repository is fetched before the handle; whether either value is new or shared across
    // calls depends on how its provider is scoped, not on this factory.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AllCommunityViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AllCommunityViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static AllCommunityViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new AllCommunityViewModel(communityRepository, savedStateHandle);
  }
}
