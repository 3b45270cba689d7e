/*
 * Builds RoomListViewModel instances from two kinds of input: a SavedStateHandle and a
 * GameRepository supplied by providers, and two strings supplied by the caller. It does not
 * implement Dagger's Factory interface, because its get needs those two strings as arguments. The
 * create method wraps the two providers, and get fills the other two constructor parameters from
 * its own arguments.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.game.GameRepository;

import dagger.internal.Provider;

/**
 * 创建RoomListViewModel的工厂，两个String参数由调用方在get时传入
 */
public final class RoomListViewModel_Factory {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private RoomListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
  }

  /**
   * Arguments go in constructor order: the handle first, then test1 and test2 as passed, then the
   * repository. Both providers are asked again on every call, and the strings are passed through
   * without checks, so null or empty values reach the constructor unchanged.
   */
  public RoomListViewModel get(String test1, String test2) {
    return newInstance(savedStateHandleProvider.get(), test1, test2, gameRepositoryProvider.get());
  }

  public static RoomListViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GameRepository> gameRepositoryProvider) {
    return new RoomListViewModel_Factory(savedStateHandleProvider, gameRepositoryProvider);
  }

  /**
   * Static and provider-free, so code that already holds all four values can construct the view
   * model directly.
   */
  public static RoomListViewModel newInstance(SavedStateHandle savedStateHandle, String test1,
      String test2, GameRepository gameRepository) {
    return new RoomListViewModel(savedStateHandle, test1, test2, gameRepository);
  }
}
