/*
 * Supplies MainRepository objects through Dagger's Factory interface. Both get and newInstance
 * build a new repository with no arguments, while create returns one shared factory kept in a
 * holder class loaded on first use.
 */
package com.sh.commondata.api.main;

import dagger.internal.Factory;

public final class MainRepository_Factory implements Factory<MainRepository> {
  @Override
  public MainRepository get() {
    return newInstance();
  }

  public static MainRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MainRepository newInstance() {
    return new MainRepository();
  }

  private static final class InstanceHolder {
    static final MainRepository_Factory INSTANCE = new MainRepository_Factory();
  }
}
