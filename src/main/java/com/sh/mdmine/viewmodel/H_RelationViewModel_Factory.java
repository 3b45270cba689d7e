/*
 * Creates H_RelationViewModel for Dagger. The two stored providers, for MineRepository and
 * SavedStateHandle, are read only in get, repository first. Their values go to newInstance, which
 * calls the constructor. Because nothing is cached, each get returns a different ViewModel.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class H_RelationViewModel_Factory implements Factory<H_RelationViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private H_RelationViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public H_RelationViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static H_RelationViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new H_RelationViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static, so callers that already hold both dependencies can build the ViewModel without a
   * factory.
   */
  public static H_RelationViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new H_RelationViewModel(mineRepository, savedStateHandle);
  }
}
