/*
 * Supplies MapEntryImpl objects to Dagger: one shared factory, created lazily through its holder
 * class, builds a brand-new MapEntryImpl on every get call.
 */
package com.sh.mdmap.di.map;

import dagger.internal.Factory;

public final class MapEntryImpl_Factory implements Factory<MapEntryImpl> {
  @Override
  public MapEntryImpl get() {
    return newInstance();
  }

  public static MapEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapEntryImpl newInstance() {
    return new MapEntryImpl();
  }

  private static final class InstanceHolder {
    static final MapEntryImpl_Factory INSTANCE = new MapEntryImpl_Factory();
  }
}
