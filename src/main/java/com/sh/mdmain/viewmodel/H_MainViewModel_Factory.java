/*
 * Builds H_MainViewModel for Dagger from two repository providers kept in the factory. The get
 * method takes one CommonRepository and one MineRepository from them when it is called and passes
 * both to the constructor through newInstance.
 */
package com.sh.mdmain.viewmodel;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class H_MainViewModel_Factory implements Factory<H_MainViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private H_MainViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public H_MainViewModel get() {
    // The providers are read on every call, common first and then mine, not at construction. So
    // each view model gets whatever the providers return at that moment, and the factory caches
    // nothing.
    return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get());
  }

  public static H_MainViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new H_MainViewModel_Factory(commonRepositoryProvider, mineRepositoryProvider);
  }

  public static H_MainViewModel newInstance(CommonRepository commonRepository,
      MineRepository mineRepository) {
    return new H_MainViewModel(commonRepository, mineRepository);
  }
}
