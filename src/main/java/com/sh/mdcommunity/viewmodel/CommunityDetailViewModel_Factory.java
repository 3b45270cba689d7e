/*
 * Builds CommunityDetailViewModel from a post id given at call time and a repository drawn from an
 * injected provider. It does not implement Factory because each instance needs the caller's
 * postId, which the assisted factory implementation passes in through get(postId).
 */
package com.sh.mdcommunity.viewmodel;

import com.sh.commondata.api.community.CommunityRepository;

import dagger.internal.Provider;

public final class CommunityDetailViewModel_Factory {
  private final Provider<CommunityRepository> communityRepositoryProvider;

  private CommunityDetailViewModel_Factory(Provider<CommunityRepository> communityRepositoryProvider) {
    this.communityRepositoryProvider = communityRepositoryProvider;
  }

  public CommunityDetailViewModel get(String postId) {
    // The repository provider is queried anew on each call.
    return newInstance(postId, communityRepositoryProvider.get());
  }

  public static CommunityDetailViewModel_Factory create(
      Provider<CommunityRepository> communityRepositoryProvider) {
    return new CommunityDetailViewModel_Factory(communityRepositoryProvider);
  }

  public static CommunityDetailViewModel newInstance(String postId,
      CommunityRepository communityRepository) {
    return new CommunityDetailViewModel(postId, communityRepository);
  }
}
