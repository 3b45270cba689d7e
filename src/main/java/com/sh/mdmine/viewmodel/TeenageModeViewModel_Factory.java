/*
 * Builds TeenageModeViewModel instances from a MineRepository and a SavedStateHandle. create holds
 * on to both providers. Each get draws one value from each provider and passes them to
 * newInstance, which invokes the constructor, so every call yields a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeenageModeViewModel_Factory implements Factory<TeenageModeViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TeenageModeViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TeenageModeViewModel get() {
    // The arguments match the constructor order: repository, then saved state.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TeenageModeViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TeenageModeViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly for a caller that already holds both dependencies.
   */
  public static TeenageModeViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new TeenageModeViewModel(mineRepository, savedStateHandle);
  }
}
