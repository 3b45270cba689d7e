/*
 * Supplies CommunityEntryImpl objects to Dagger; one shared factory serves all requests, and get
 * builds a new instance on each call since the constructor takes no arguments.
 */
package com.sh.mdcommunity.di.community;

import dagger.internal.Factory;

public final class CommunityEntryImpl_Factory implements Factory<CommunityEntryImpl> {
  @Override
  public CommunityEntryImpl get() {
    return newInstance();
  }

  public static CommunityEntryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommunityEntryImpl newInstance() {
    return new CommunityEntryImpl();
  }

  /**
   * The JVM initializes this holder only when create first reads INSTANCE, so the single factory
   * is built lazily and without locking.
   */
  private static final class InstanceHolder {
    static final CommunityEntryImpl_Factory INSTANCE = new CommunityEntryImpl_Factory();
  }
}
