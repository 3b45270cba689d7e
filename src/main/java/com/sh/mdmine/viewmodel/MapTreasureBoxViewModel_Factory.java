/*
 * Builds MapTreasureBoxViewModel for Dagger from three providers kept in final fields. create only
 * stores the providers. Each get calls them in the order mine repository, common repository,
 * saved-state handle and passes the results to newInstance, which invokes the constructor with
 * that same argument order. newInstance can be called directly when the dependencies are already
 * at hand.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapTreasureBoxViewModel_Factory implements Factory<MapTreasureBoxViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapTreasureBoxViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapTreasureBoxViewModel get() {
    // No caching here: every call constructs a new view model, so sharing depends entirely on what
    // the providers return.
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapTreasureBoxViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapTreasureBoxViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  public static MapTreasureBoxViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new MapTreasureBoxViewModel(mineRepository, commonRepository, savedStateHandle);
  }
}
