/*
 * Builds PlatformMallDetailViewModel objects for Dagger injection. Each get asks the stored
 * providers for a MineRepository and a SavedStateHandle and passes them to newInstance, so every
 * call constructs a separate view model. Because the constructor is private, create is the entry
 * point that wraps the providers.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlatformMallDetailViewModel_Factory implements Factory<PlatformMallDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PlatformMallDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PlatformMallDetailViewModel get() {
    // The repository provider is called before the saved state provider; neither result is kept
    // after the view model is built.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PlatformMallDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PlatformMallDetailViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static so that code already holding both dependencies can build the view model directly, with
   * no providers involved.
   */
  public static PlatformMallDetailViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new PlatformMallDetailViewModel(mineRepository, savedStateHandle);
  }
}
