/*
 * Returns the Boolean entry from SearchResultViewModel_HiltModules.KeyModule.provide. Because the
 * factory carries no state, a single lazily created instance serves all requests.
 */
package com.sh.mdmain.viewmodel;

import dagger.internal.Factory;

public final class SearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Gives back the one shared instance, built when the holder class first loads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
