/*
 * Builds GameUpdateViewModel instances whose only dependency is a SavedStateHandle. The create
 * method wraps the handle's provider. Each get fetches one handle and passes it to newInstance,
 * which calls the constructor.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GameUpdateViewModel_Factory implements Factory<GameUpdateViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private GameUpdateViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public GameUpdateViewModel get() {
    // The handle comes from the provider on every call, so each instance gets whatever handle that
    // provider yields at that time.
    return newInstance(savedStateHandleProvider.get());
  }

  public static GameUpdateViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new GameUpdateViewModel_Factory(savedStateHandleProvider);
  }

  public static GameUpdateViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new GameUpdateViewModel(savedStateHandle);
  }
}
