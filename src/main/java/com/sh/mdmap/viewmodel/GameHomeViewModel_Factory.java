/*
 * Creates GameHomeViewModel, which takes no dependencies, so the factory itself can be one shared
 * instance held in a lazily loaded class.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class GameHomeViewModel_Factory implements Factory<GameHomeViewModel> {
  @Override
  public GameHomeViewModel get() {
    // The factory is shared, but each call still builds a new view model.
    return newInstance();
  }

  public static GameHomeViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GameHomeViewModel newInstance() {
    return new GameHomeViewModel();
  }

  private static final class InstanceHolder {
    static final GameHomeViewModel_Factory INSTANCE = new GameHomeViewModel_Factory();
  }
}
