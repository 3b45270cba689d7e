/*
 * Names, as a fully qualified string, the class in the key module's @LazyClassKey.
 */
package com.sh.mdmine.viewmodel;

public final class FAQDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FAQDetailViewModel keepFieldType = null;

  @SuppressWarnings("rawtypes")
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FAQDetailViewModel";
}
