/*
 * Builds TaskViewModel instances from a MineRepository and a SavedStateHandle. create records the
 * two providers. Each get reads one value from each provider and forwards them to newInstance,
 * which runs the constructor, so repeated calls give separate view models.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaskViewModel_Factory implements Factory<TaskViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TaskViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TaskViewModel get() {
    // The arguments follow the TaskViewModel constructor order: repository, then saved state.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TaskViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TaskViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the view model without providers.
   */
  public static TaskViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new TaskViewModel(mineRepository, savedStateHandle);
  }
}
