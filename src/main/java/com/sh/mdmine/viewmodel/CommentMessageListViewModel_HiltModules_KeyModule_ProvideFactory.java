/*
 * Supplies the Boolean map entry that KeyModule contributes for CommentMessageListViewModel.
 * create() hands out one shared factory, and its get() boxes the primitive value returned by
 * KeyModule.provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommentMessageListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommentMessageListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommentMessageListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first create() call, and class
   * initialization makes that step thread-safe without explicit locking.
   */
  private static final class InstanceHolder {
    static final CommentMessageListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentMessageListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
