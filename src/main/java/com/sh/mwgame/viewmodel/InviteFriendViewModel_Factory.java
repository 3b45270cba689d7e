/*
 * Builds InviteFriendViewModel instances from four dependencies: game, common and map
 * repositories, plus a saved state handle. The create method stores one provider for each. Every
 * get call draws one value from all four providers and forwards them to newInstance, which runs
 * the constructor. Callers that already hold the four values can call newInstance themselves.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.game.GameRepository;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteFriendViewModel_Factory implements Factory<InviteFriendViewModel> {
  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so the only way to get a factory is create; the providers are kept as passed, without
   * null checks.
   */
  private InviteFriendViewModel_Factory(Provider<GameRepository> gameRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public InviteFriendViewModel get() {
    // Values are fetched in constructor order: game repository, common repository, map repository,
    // then the saved state handle. Providers are asked anew on each call, so sharing across view
    // models depends on their scoping.
    return newInstance(gameRepositoryProvider.get(), commonRepositoryProvider.get(), mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static InviteFriendViewModel_Factory create(
      Provider<GameRepository> gameRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new InviteFriendViewModel_Factory(gameRepositoryProvider, commonRepositoryProvider, mapRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Keeping construction in one static method means a change to the constructor's parameters needs
   * edits here and in get's call.
   */
  public static InviteFriendViewModel newInstance(GameRepository gameRepository,
      CommonRepository commonRepository, MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new InviteFriendViewModel(gameRepository, commonRepository, mapRepository, savedStateHandle);
  }
}
