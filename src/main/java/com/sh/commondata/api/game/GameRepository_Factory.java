/*
 * Supplies GameRepository objects through Dagger's Factory interface. Both get and newInstance
 * build a new repository with no arguments, while create returns one shared factory kept in a
 * holder class loaded on first use.
 */
package com.sh.commondata.api.game;

import dagger.internal.Factory;

public final class GameRepository_Factory implements Factory<GameRepository> {
  @Override
  public GameRepository get() {
    return newInstance();
  }

  public static GameRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GameRepository newInstance() {
    return new GameRepository();
  }

  private static final class InstanceHolder {
    static final GameRepository_Factory INSTANCE = new GameRepository_Factory();
  }
}
