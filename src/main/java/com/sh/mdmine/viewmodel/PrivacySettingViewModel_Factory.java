/*
 * Builds PrivacySettingViewModel objects for Dagger injection. get draws a MineRepository and a
 * SavedStateHandle from the stored providers and hands them to newInstance, so each call produces
 * a new view model. The constructor is private, so instances come only from create.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PrivacySettingViewModel_Factory implements Factory<PrivacySettingViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PrivacySettingViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PrivacySettingViewModel get() {
    // Each get invokes both providers, the repository first, and keeps neither value nor the view
    // model afterwards.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PrivacySettingViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PrivacySettingViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets code that already holds a repository and a saved state handle construct the view model
   * without providers.
   */
  public static PrivacySettingViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new PrivacySettingViewModel(mineRepository, savedStateHandle);
  }
}
