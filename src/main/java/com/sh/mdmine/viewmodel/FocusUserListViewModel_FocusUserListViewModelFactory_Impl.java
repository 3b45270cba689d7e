/*
 * Implements FocusUserListViewModelFactory by forwarding each create(categoryId) call to a single
 * FocusUserListViewModel_Factory. The static methods wrap a new forwarding object in an
 * InstanceFactory, whose get always returns that same object.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FocusUserListViewModel_FocusUserListViewModelFactory_Impl implements FocusUserListViewModel.FocusUserListViewModelFactory {
  private final FocusUserListViewModel_Factory delegateFactory;

  FocusUserListViewModel_FocusUserListViewModelFactory_Impl(
      FocusUserListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FocusUserListViewModel create(String categoryId) {
    return delegateFactory.get(categoryId);
  }

  /**
   * Each call builds a new forwarding object, and the returned provider yields that same object on
   * every get.
   */
  public static Provider<FocusUserListViewModel.FocusUserListViewModelFactory> create(
      FocusUserListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusUserListViewModel_FocusUserListViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Works like create, but returns Dagger's internal Provider type rather than javax.inject's.
   */
  public static dagger.internal.Provider<FocusUserListViewModel.FocusUserListViewModelFactory> createFactoryProvider(
      FocusUserListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusUserListViewModel_FocusUserListViewModelFactory_Impl(delegateFactory));
  }
}
