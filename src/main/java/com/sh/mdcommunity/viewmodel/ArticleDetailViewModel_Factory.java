/*
 * Builds ArticleDetailViewModel for Dagger from a CommunityRepository provider and a
 * SavedStateHandle provider. create stores both providers, and every get call asks each for a
 * value and passes them to newInstance, so a fresh view model results per call while the providers
 * themselves are kept for the factory's lifetime.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArticleDetailViewModel_Factory implements Factory<ArticleDetailViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArticleDetailViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArticleDetailViewModel get() {
    // Arguments go in the constructor's order, repository first then handle; swapping them in
    // newInstance or here would not compile since the types differ.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ArticleDetailViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArticleDetailViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static ArticleDetailViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new ArticleDetailViewModel(communityRepository, savedStateHandle);
  }
}
