/*
 * Builds HomeV2ViewModel for Dagger from three providers held by the factory: MainRepository,
 * CommonRepository and SavedStateHandle. The get method reads each provider once, in that order,
 * and passes the results to the constructor through newInstance. The create method only stores the
 * providers and fetches nothing.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeV2ViewModel_Factory implements Factory<HomeV2ViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private HomeV2ViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public HomeV2ViewModel get() {
    // Nothing is cached between calls. Whatever each provider, including the SavedStateHandle one,
    // returns at this moment goes straight into the new view model.
    return newInstance(mainRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static HomeV2ViewModel_Factory create(Provider<MainRepository> mainRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new HomeV2ViewModel_Factory(mainRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * This method bypasses the providers, so a caller that already holds the three objects can build
   * the view model directly.
   */
  public static HomeV2ViewModel newInstance(MainRepository mainRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new HomeV2ViewModel(mainRepository, commonRepository, savedStateHandle);
  }
}
