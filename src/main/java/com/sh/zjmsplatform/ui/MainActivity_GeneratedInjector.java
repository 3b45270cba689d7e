/*
 * Declares the one method that injects dependencies into MainActivity.
 */
package com.sh.zjmsplatform.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
