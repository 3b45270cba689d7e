/*
 * Adapts AuthorCenterTestMapViewModel_Factory to the view model's assisted factory interface.
 * create(type) forwards the caller-supplied TestMapType to the delegate, which adds the injected
 * repository and SavedStateHandle. Both static methods wrap a new adapter in an InstanceFactory,
 * one typed as javax.inject.Provider and one as dagger.internal.Provider.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AuthorCenterTestMapViewModel_AuthorCenterTestMapViewModelFactory_Impl implements AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory {
  private final AuthorCenterTestMapViewModel_Factory delegateFactory;

  AuthorCenterTestMapViewModel_AuthorCenterTestMapViewModelFactory_Impl(
      AuthorCenterTestMapViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthorCenterTestMapViewModel create(TestMapType type) {
    return delegateFactory.get(type);
  }

  public static Provider<AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory> create(
      AuthorCenterTestMapViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AuthorCenterTestMapViewModel_AuthorCenterTestMapViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory> createFactoryProvider(
      AuthorCenterTestMapViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AuthorCenterTestMapViewModel_AuthorCenterTestMapViewModelFactory_Impl(delegateFactory));
  }
}
