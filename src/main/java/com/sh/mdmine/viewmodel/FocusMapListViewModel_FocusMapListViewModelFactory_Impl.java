/*
 * Implements the view model's own factory interface by forwarding each create(categoryId) call to
 * a single FocusMapListViewModel_Factory. It also wraps itself in an InstanceFactory, so the
 * injector hands out that one forwarding object.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FocusMapListViewModel_FocusMapListViewModelFactory_Impl implements FocusMapListViewModel.FocusMapListViewModelFactory {
  private final FocusMapListViewModel_Factory delegateFactory;

  FocusMapListViewModel_FocusMapListViewModelFactory_Impl(
      FocusMapListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FocusMapListViewModel create(String categoryId) {
    return delegateFactory.get(categoryId);
  }

  /**
   * Each call builds a new forwarding object, and the returned provider yields that same object on
   * every get.
   */
  public static Provider<FocusMapListViewModel.FocusMapListViewModelFactory> create(
      FocusMapListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusMapListViewModel_FocusMapListViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Works like create, but returns Dagger's own Provider type rather than the javax.inject one.
   */
  public static dagger.internal.Provider<FocusMapListViewModel.FocusMapListViewModelFactory> createFactoryProvider(
      FocusMapListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new FocusMapListViewModel_FocusMapListViewModelFactory_Impl(delegateFactory));
  }
}
