/*
 * Builds ArticleListViewModel from caller-supplied arguments plus an injected CommunityRepository.
 * It does not implement Dagger's Factory because get takes parameters; the interface adapter in
 * this package calls get with them.
 */
package com.sh.mdcommunity.viewmodel;

import com.sh.bridge.consts.ArticleType;
import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Provider;

public final class ArticleListViewModel_Factory {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private ArticleListViewModel_Factory(
      Provider<CommunityRepository> communityRepositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public ArticleListViewModel get(ArticleType type, String query, String sort,
      Integer categoryId) {
    // The repository is pulled at call time and placed last, after the four runtime arguments,
    // matching the constructor's parameter order.
    return newInstance(type, query, sort, categoryId, communityRepositoryProvider.get());
  }

  public static ArticleListViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new ArticleListViewModel_Factory(communityRepositoryProvider);
  }

  public static ArticleListViewModel newInstance(ArticleType type, String query, String sort,
      Integer categoryId, CommunityRepository communityRepository) {
    return new ArticleListViewModel(type, query, sort, categoryId, communityRepository);
  }
}
