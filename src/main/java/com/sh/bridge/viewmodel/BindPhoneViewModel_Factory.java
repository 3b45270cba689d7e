/*
 * Creates BindPhoneViewModel objects for Dagger from three providers, for CommonRepository,
 * MineRepository and SavedStateHandle. get() resolves each provider once per call, in that order,
 * and passes the results to newInstance, which calls the constructor with the same argument order.
 */
package com.sh.bridge.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BindPhoneViewModel_Factory implements Factory<BindPhoneViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  /**
   * The SavedStateHandle is requested on each get(), so each view model receives whatever handle
   * the provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private BindPhoneViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BindPhoneViewModel get() {
    return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BindPhoneViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BindPhoneViewModel_Factory(commonRepositoryProvider, mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * The parameter order must match the BindPhoneViewModel constructor; since all three argument
   * types differ, passing them in the wrong order fails to compile instead of mixing them up
   * silently.
   */
  public static BindPhoneViewModel newInstance(CommonRepository commonRepository,
      MineRepository mineRepository, SavedStateHandle savedStateHandle) {
    return new BindPhoneViewModel(commonRepository, mineRepository, savedStateHandle);
  }
}
