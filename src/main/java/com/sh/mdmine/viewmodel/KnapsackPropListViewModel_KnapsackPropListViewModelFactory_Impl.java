/*
 * Implements KnapsackPropListViewModelFactory by passing each create(kce) call to a
 * KnapsackPropListViewModel_Factory, which adds the injected repository and saved state handle.
 * Both static methods wrap one new Impl in an InstanceFactory. They differ only in the Provider
 * type they return.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.mine.bean.KnapsackCategoryEnum;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class KnapsackPropListViewModel_KnapsackPropListViewModelFactory_Impl implements KnapsackPropListViewModel.KnapsackPropListViewModelFactory {
  private final KnapsackPropListViewModel_Factory delegateFactory;

  KnapsackPropListViewModel_KnapsackPropListViewModelFactory_Impl(
      KnapsackPropListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KnapsackPropListViewModel create(KnapsackCategoryEnum kce) {
    return delegateFactory.get(kce);
  }

  /**
   * Each call makes its own Impl, but the returned provider gives back that same Impl on every
   * get.
   */
  public static Provider<KnapsackPropListViewModel.KnapsackPropListViewModelFactory> create(
      KnapsackPropListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KnapsackPropListViewModel_KnapsackPropListViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as dagger.internal.Provider for callers that need that interface.
   */
  public static dagger.internal.Provider<KnapsackPropListViewModel.KnapsackPropListViewModelFactory> createFactoryProvider(
      KnapsackPropListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new KnapsackPropListViewModel_KnapsackPropListViewModelFactory_Impl(delegateFactory));
  }
}
