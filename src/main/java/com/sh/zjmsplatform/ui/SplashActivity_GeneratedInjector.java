/*
 * Declares the one method that injects dependencies into SplashActivity.
 */
package com.sh.zjmsplatform.ui;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
