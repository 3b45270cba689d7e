/*
 * Gives Dagger one shared factory whose get call builds a new HomeMapItemEntryImpl with the
 * no-argument constructor each time, rather than reusing a stored instance.
 */
package com.sh.mdmain.di.mapitem;

import dagger.internal.Factory;

public final class HomeMapItemEntryImpl_Factory implements Factory<HomeMapItemEntryImpl> {
  @Override
  public HomeMapItemEntryImpl get() {
    return newInstance();
  }

  public static HomeMapItemEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeMapItemEntryImpl newInstance() {
    return new HomeMapItemEntryImpl();
  }

  /**
   * The holder class makes the shared INSTANCE only when create first reads it.
   */
  private static final class InstanceHolder {
    static final HomeMapItemEntryImpl_Factory INSTANCE = new HomeMapItemEntryImpl_Factory();
  }
}
