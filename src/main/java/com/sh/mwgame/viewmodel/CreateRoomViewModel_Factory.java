/*
 * Builds CreateRoomViewModel instances from a single GameRepository provider. The create method
 * wraps the provider, get fetches a repository and passes it to newInstance, and newInstance calls
 * the constructor directly.
 */
package com.sh.mwgame.viewmodel;

import com.sh.commondata.api.game.GameRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateRoomViewModel_Factory implements Factory<CreateRoomViewModel> {
  private final Provider<GameRepository> gameRepositoryProvider;

  private CreateRoomViewModel_Factory(Provider<GameRepository> gameRepositoryProvider) {
    this.gameRepositoryProvider = gameRepositoryProvider;
  }

  @Override
  public CreateRoomViewModel get() {
    // A repository is requested on every call, so each view model receives whatever the provider
    // returns at that moment.
    return newInstance(gameRepositoryProvider.get());
  }

  public static CreateRoomViewModel_Factory create(
      Provider<GameRepository> gameRepositoryProvider) {
    return new CreateRoomViewModel_Factory(gameRepositoryProvider);
  }

  public static CreateRoomViewModel newInstance(GameRepository gameRepository) {
    return new CreateRoomViewModel(gameRepository);
  }
}
