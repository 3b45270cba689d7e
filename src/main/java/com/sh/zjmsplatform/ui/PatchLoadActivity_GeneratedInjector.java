/*
 * Declares the one method that injects dependencies into PatchLoadActivity.
 */
package com.sh.zjmsplatform.ui;

public interface PatchLoadActivity_GeneratedInjector {
  void injectPatchLoadActivity(PatchLoadActivity patchLoadActivity);
}
