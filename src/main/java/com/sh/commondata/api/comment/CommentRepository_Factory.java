/*
 * Supplies CommentRepository objects through Dagger's Factory interface. Both get and newInstance
 * build a new repository with no arguments, while create returns one shared factory kept in a
 * holder class that the JVM loads on first use.
 */
package com.sh.commondata.api.comment;

import dagger.internal.Factory;

public final class CommentRepository_Factory implements Factory<CommentRepository> {
  @Override
  public CommentRepository get() {
    return newInstance();
  }

  public static CommentRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentRepository newInstance() {
    return new CommentRepository();
  }

  private static final class InstanceHolder {
    static final CommentRepository_Factory INSTANCE = new CommentRepository_Factory();
  }
}
