/*
 * Builds a RoomViewModel from a SavedStateHandle and a GameRepository that come from providers.
 * create only stores the two providers. Each get() asks the handle provider and then the
 * repository provider for a value, and passes both to newInstance. Code outside the graph can call
 * newInstance directly with values it already holds.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.game.GameRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoomViewModel_Factory implements Factory<RoomViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private RoomViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
  }

  @Override
  public RoomViewModel get() {
    return newInstance(savedStateHandleProvider.get(), gameRepositoryProvider.get());
  }

  public static RoomViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    return new RoomViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider);
  }

  public static RoomViewModel newInstance(SavedStateHandle savedStateHandle,
      GameRepository gameRepository) {
    return new RoomViewModel(savedStateHandle, gameRepository);
  }
}
