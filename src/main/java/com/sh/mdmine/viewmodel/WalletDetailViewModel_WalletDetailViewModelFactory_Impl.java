/*
 * Adapts the delegate factory to the WalletDetailViewModelFactory interface. create(coinType)
 * passes the CoinType it receives at runtime to delegateFactory.get, which builds the view model.
 * Each static method wraps one new adapter in an InstanceFactory, so the Provider it returns
 * always hands back that same adapter.
 */
package com.sh.mdmine.viewmodel;

import com.sh.mdmine.consts.CoinType;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WalletDetailViewModel_WalletDetailViewModelFactory_Impl implements WalletDetailViewModel.WalletDetailViewModelFactory {
  private final WalletDetailViewModel_Factory delegateFactory;

  WalletDetailViewModel_WalletDetailViewModelFactory_Impl(WalletDetailViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WalletDetailViewModel create(CoinType coinType) {
    return delegateFactory.get(coinType);
  }

  public static Provider<WalletDetailViewModel.WalletDetailViewModelFactory> create(
      WalletDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WalletDetailViewModel_WalletDetailViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create(delegateFactory), but typed as Dagger's internal Provider
   * rather than javax.inject.Provider.
   */
  public static dagger.internal.Provider<WalletDetailViewModel.WalletDetailViewModelFactory> createFactoryProvider(
      WalletDetailViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WalletDetailViewModel_WalletDetailViewModelFactory_Impl(delegateFactory));
  }
}
