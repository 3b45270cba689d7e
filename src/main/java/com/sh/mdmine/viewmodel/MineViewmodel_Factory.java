/*
 * Builds MineViewmodel from two Dagger providers, common repository then mine repository, with no
 * saved-state handle. create stores the providers. Each get calls both in that order and passes
 * the results to newInstance, which calls the constructor.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MineViewmodel_Factory implements Factory<MineViewmodel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  /**
   * Private: create is the only entry point.
   */
  private MineViewmodel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public MineViewmodel get() {
    // Constructs a new MineViewmodel every time; nothing is cached in the factory.
    return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get());
  }

  public static MineViewmodel_Factory create(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new MineViewmodel_Factory(commonRepositoryProvider, mineRepositoryProvider);
  }

  public static MineViewmodel newInstance(CommonRepository commonRepository,
      MineRepository mineRepository) {
    return new MineViewmodel(commonRepository, mineRepository);
  }
}
