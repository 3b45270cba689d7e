/*
 * Supplies MapRepository objects through Dagger's Factory interface. Both get and newInstance
 * build a new repository with no arguments, while create returns one shared factory kept in a
 * holder class loaded on first use.
 */
package com.sh.commondata.api.map;

import dagger.internal.Factory;

public final class MapRepository_Factory implements Factory<MapRepository> {
  @Override
  public MapRepository get() {
    return newInstance();
  }

  public static MapRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapRepository newInstance() {
    return new MapRepository();
  }

  private static final class InstanceHolder {
    static final MapRepository_Factory INSTANCE = new MapRepository_Factory();
  }
}
