/*
 * Builds HomeViewModel for Dagger from a held MainRepository provider. The get method asks the
 * provider for a repository on every call and passes it through newInstance to the one-argument
 * constructor.
 */
package com.sh.mdmain.viewmodel;

import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private HomeViewModel_Factory(Provider<MainRepository> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(mainRepositoryProvider.get());
  }

  /**
   * The create method only stores the provider, and no repository is fetched until get runs.
   */
  public static HomeViewModel_Factory create(Provider<MainRepository> mainRepositoryProvider) {
    return new HomeViewModel_Factory(mainRepositoryProvider);
  }

  public static HomeViewModel newInstance(MainRepository mainRepository) {
    return new HomeViewModel(mainRepository);
  }
}
