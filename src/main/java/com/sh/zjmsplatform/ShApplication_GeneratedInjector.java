/*
 * Declares the one method that injects dependencies into ShApplication.
 */
package com.sh.zjmsplatform;

public interface ShApplication_GeneratedInjector {
  void injectShApplication(ShApplication applicationImpl);
}
