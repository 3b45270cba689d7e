/*
 * Supplies MineEntryImpl objects to Dagger through one shared factory that holds no state; get()
 * and newInstance() each build a new instance with the no-argument constructor.
 */
package com.sh.mdmine.di.mine;

import dagger.internal.Factory;

public final class MineEntryImpl_Factory implements Factory<MineEntryImpl> {
  @Override
  public MineEntryImpl get() {
    return newInstance();
  }

  public static MineEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MineEntryImpl newInstance() {
    return new MineEntryImpl();
  }

  private static final class InstanceHolder {
    static final MineEntryImpl_Factory INSTANCE = new MineEntryImpl_Factory();
  }
}
