/*
 * Creates ArticleSearchResultViewModel for Dagger using a CommunityRepository provider and a
 * SavedStateHandle provider. create captures both providers in a new factory; each later get call
 * obtains a repository and a handle from them and passes both to newInstance, which is the single
 * point where the view model's constructor runs.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArticleSearchResultViewModel_Factory implements Factory<ArticleSearchResultViewModel> {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ArticleSearchResultViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArticleSearchResultViewModel get() {
    // A new view model is built per get; this factory does no caching, so any sharing of instances
    // has to come from the scope Dagger applies around it.
    return newInstance(communityRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ArticleSearchResultViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArticleSearchResultViewModel_Factory(communityRepositoryProvider, savedStateHandleProvider);
  }

  public static ArticleSearchResultViewModel newInstance(CommunityRepository communityRepository,
      SavedStateHandle savedStateHandle) {
    return new ArticleSearchResultViewModel(communityRepository, savedStateHandle);
  }
}
