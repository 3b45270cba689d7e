/*
 * Implements the assisted factory interface of CommunityDetailViewModel by forwarding
 * create(postId) to a CommunityDetailViewModel_Factory, which adds the repository and builds the
 * view model. Both static methods wrap one new implementation in an InstanceFactory, so the
 * returned provider hands out that same wrapper object on every lookup.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CommunityDetailViewModel_CommunityDetailViewModelFactory_Impl implements CommunityDetailViewModel.CommunityDetailViewModelFactory {
  private final CommunityDetailViewModel_Factory delegateFactory;

  CommunityDetailViewModel_CommunityDetailViewModelFactory_Impl(
      CommunityDetailViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CommunityDetailViewModel create(String postId) {
    return delegateFactory.get(postId);
  }

  /**
   * Same as createFactoryProvider, but typed with the javax.inject Provider.
   */
  public static Provider<CommunityDetailViewModel.CommunityDetailViewModelFactory> create(
      CommunityDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommunityDetailViewModel_CommunityDetailViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CommunityDetailViewModel.CommunityDetailViewModelFactory> createFactoryProvider(
      CommunityDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CommunityDetailViewModel_CommunityDetailViewModelFactory_Impl(delegateFactory));
  }
}
