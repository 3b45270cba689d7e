// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix; vendor repository, no registry serves it): a plain
// stand-in. There is no patch server behind it, so every query reports that there is no patch.
// Only the members the app uses.
package com.taobao.sophix.listener;

/** Hears the outcome of a patch query or load: mode, status code, a description and the patch version (0 = none). */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
