/*
 * Builds MallDetailViewModel objects for Dagger. create stores a MineRepository provider and a
 * SavedStateHandle provider. Each get call pulls one value from each provider and passes both to
 * newInstance, which runs the constructor, so every get returns a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MallDetailViewModel_Factory implements Factory<MallDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only from create.
   */
  private MallDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MallDetailViewModel get() {
    // Java evaluates the arguments left to right, so the repository is fetched before the handle;
    // if that fetch throws, the handle provider is never asked.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MallDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MallDetailViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MallDetailViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MallDetailViewModel(mineRepository, savedStateHandle);
  }
}
