/*
 * Supplies CommunityRepository objects through Dagger's Factory interface. Both get and
 * newInstance build a new repository with no arguments, while create returns one shared factory
 * kept in a holder class that the JVM loads on first use.
 */
package com.sh.commondata.api.community;

import dagger.internal.Factory;

public final class CommunityRepository_Factory implements Factory<CommunityRepository> {
  @Override
  public CommunityRepository get() {
    return newInstance();
  }

  public static CommunityRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommunityRepository newInstance() {
    return new CommunityRepository();
  }

  private static final class InstanceHolder {
    static final CommunityRepository_Factory INSTANCE = new CommunityRepository_Factory();
  }
}
