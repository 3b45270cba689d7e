/*
 * Implements DownloadViewModelFactory by handing create(map) to a DownloadViewModel_Factory, and
 * wraps one instance of itself in an InstanceFactory so Dagger supplies that same object each time
 * the provider is asked.
 */
package com.sh.bridge.viewmodel;

import com.sh.bridge.manager.DownloadMapInfo;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloadViewModel_DownloadViewModelFactory_Impl implements DownloadViewModel.DownloadViewModelFactory {
  private final DownloadViewModel_Factory delegateFactory;

  DownloadViewModel_DownloadViewModelFactory_Impl(DownloadViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadViewModel create(DownloadMapInfo map) {
    return delegateFactory.get(map);
  }

  public static Provider<DownloadViewModel.DownloadViewModelFactory> create(
      DownloadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadViewModel_DownloadViewModelFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create(delegateFactory), typed as dagger.internal.Provider instead of
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<DownloadViewModel.DownloadViewModelFactory> createFactoryProvider(
      DownloadViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadViewModel_DownloadViewModelFactory_Impl(delegateFactory));
  }
}
