/*
 * Builds PushSettingViewModel objects for Dagger injection. Each get fetches a MineRepository and
 * a SavedStateHandle from the stored providers and passes them to newInstance, so every call
 * yields a fresh view model. Instances of this factory come only from create, since the
 * constructor is private.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushSettingViewModel_Factory implements Factory<PushSettingViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PushSettingViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PushSettingViewModel get() {
    // Both providers run on every call, repository first; nothing is cached in this factory.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PushSettingViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PushSettingViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets code that already holds the dependencies build the view model directly, without
   * providers.
   */
  public static PushSettingViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new PushSettingViewModel(mineRepository, savedStateHandle);
  }
}
