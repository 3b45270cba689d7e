/*
 * Supplies GameEntryImpl objects through Dagger's Factory interface. It needs no dependencies, so
 * create returns one shared factory, while each get builds a new GameEntryImpl.
 */
package com.sh.mwgame.di.game;

import dagger.internal.Factory;

/**
 * 此类是用来创建GameEntryImpl的，也称工厂类，工厂的用意就是封装对象的创建过程
 *
 */
public final class GameEntryImpl_Factory implements Factory<GameEntryImpl> {
  @Override
  public GameEntryImpl get() {
    return newInstance();
  }

  public static GameEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GameEntryImpl newInstance() {
    return new GameEntryImpl();
  }

  private static final class InstanceHolder {
    static final GameEntryImpl_Factory INSTANCE = new GameEntryImpl_Factory();
  }
}
