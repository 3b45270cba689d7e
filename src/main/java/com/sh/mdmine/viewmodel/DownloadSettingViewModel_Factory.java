/*
 * Supplies DownloadSettingViewModel instances built from a MineRepository and a SavedStateHandle.
 * create() stores both providers. get() reads each provider at call time and passes the values to
 * newInstance, whose constructor call makes every result a separate object.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadSettingViewModel_Factory implements Factory<DownloadSettingViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private DownloadSettingViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DownloadSettingViewModel get() {
    // The arguments follow constructor order, repository then handle, and neither value is
    // retained by this factory between calls.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static DownloadSettingViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DownloadSettingViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers construct the view model directly when both dependencies are already available.
   */
  public static DownloadSettingViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new DownloadSettingViewModel(mineRepository, savedStateHandle);
  }
}
