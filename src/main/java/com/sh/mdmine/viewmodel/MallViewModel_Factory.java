/*
 * Builds MallViewModel for Dagger from three providers kept by create. On each get it draws a
 * MineRepository, a CommonRepository and a SavedStateHandle and hands them to newInstance.
 * newInstance calls the constructor, so each get returns a new view model. Callers that already
 * hold the three objects can call newInstance directly.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MallViewModel_Factory implements Factory<MallViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private; create is the only entry point.
   */
  private MallViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MallViewModel get() {
    // The providers are asked left to right: mine repository, then common repository, then handle.
    // If one throws, the later providers are not called and no view model is built.
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MallViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MallViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  public static MallViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new MallViewModel(mineRepository, commonRepository, savedStateHandle);
  }
}
