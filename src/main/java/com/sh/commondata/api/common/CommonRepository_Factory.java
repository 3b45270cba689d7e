/*
 * Supplies CommonRepository objects through Dagger's Factory interface. Both get and newInstance
 * build a new repository with no arguments, while create returns one shared factory kept in a
 * holder class that the JVM loads on first use.
 */
package com.sh.commondata.api.common;

import dagger.internal.Factory;

public final class CommonRepository_Factory implements Factory<CommonRepository> {
  @Override
  public CommonRepository get() {
    return newInstance();
  }

  public static CommonRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommonRepository newInstance() {
    return new CommonRepository();
  }

  private static final class InstanceHolder {
    static final CommonRepository_Factory INSTANCE = new CommonRepository_Factory();
  }
}
