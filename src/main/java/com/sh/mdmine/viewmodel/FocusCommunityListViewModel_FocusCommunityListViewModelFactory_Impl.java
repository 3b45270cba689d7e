/*
 * Implements the view model's nested FocusCommunityListViewModelFactory interface by forwarding
 * each create(uid) to one FocusCommunityListViewModel_Factory. The two static methods wrap a new
 * implementation in an InstanceFactory, so the graph hands out that same object every time the
 * interface is requested.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FocusCommunityListViewModel_FocusCommunityListViewModelFactory_Impl implements FocusCommunityListViewModel.FocusCommunityListViewModelFactory {
  private final FocusCommunityListViewModel_Factory delegateFactory;

  FocusCommunityListViewModel_FocusCommunityListViewModelFactory_Impl(
      FocusCommunityListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FocusCommunityListViewModel create(String uid) {
    return delegateFactory.get(uid);
  }

  /**
   * Returns the javax.inject Provider type, while createFactoryProvider returns Dagger's own
   * Provider type; both wrap the delegate the same way.
   */
  public static Provider<FocusCommunityListViewModel.FocusCommunityListViewModelFactory> create(
      FocusCommunityListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusCommunityListViewModel_FocusCommunityListViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FocusCommunityListViewModel.FocusCommunityListViewModelFactory> createFactoryProvider(
      FocusCommunityListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusCommunityListViewModel_FocusCommunityListViewModelFactory_Impl(delegateFactory));
  }
}
