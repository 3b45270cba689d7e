/*
 * Provides the ReplyCommentListViewModel KeyModule flag through a single shared Boolean factory.
 * create() hands back the holder's instance, and get() boxes the result of provide(), which calls
 * KeyModule.provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class ReplyCommentListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReplyCommentListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReplyCommentListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on the first create() call, so all requests share
   * one factory object.
   */
  private static final class InstanceHolder {
    static final ReplyCommentListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReplyCommentListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
