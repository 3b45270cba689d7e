/*
 * Dagger factory that builds AuthorCenterRepository through its no-argument constructor. One
 * shared factory instance comes from a lazily loaded holder class, while each get() call makes a
 * new repository.
 */
package com.sh.mdauthorcenter.api;

import dagger.internal.Factory;

public final class AuthorCenterRepository_Factory implements Factory<AuthorCenterRepository> {
  @Override
  public AuthorCenterRepository get() {
    return newInstance();
  }

  public static AuthorCenterRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthorCenterRepository newInstance() {
    return new AuthorCenterRepository();
  }

  private static final class InstanceHolder {
    static final AuthorCenterRepository_Factory INSTANCE = new AuthorCenterRepository_Factory();
  }
}
