/*
 * Builds MallOrderListViewModel objects for Dagger from two providers that create stores. On each
 * get it draws a MineRepository and a SavedStateHandle and hands them to newInstance, whose
 * constructor call makes every result a new instance. newInstance can also be called directly with
 * ready objects.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MallOrderListViewModel_Factory implements Factory<MallOrderListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so create is the only way to get a factory.
   */
  private MallOrderListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MallOrderListViewModel get() {
    // The arguments are evaluated left to right: the repository is fetched first, and a throw
    // there skips the handle provider.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MallOrderListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MallOrderListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MallOrderListViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MallOrderListViewModel(mineRepository, savedStateHandle);
  }
}
