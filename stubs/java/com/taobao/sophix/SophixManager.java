// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix; vendor repository, no registry serves it): a plain
// stand-in. There is no patch server behind it, so every query reports that there is no patch.
// Only the members the app uses.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.List;

/** Patch set-up and queries. queryAndLoadNewPatch answers CODE_NO_NEW_PATCH through the listener. */
public class SophixManager {
    /** Status code of this stand-in: the query found no new patch. */
    public static final int CODE_NO_NEW_PATCH = 6;
    private static final int MODE_QUERY = 0;

    private static final SophixManager INSTANCE = new SophixManager();

    private volatile PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** No patch was ever downloaded, so there is nothing to load at start. */
    public void initialize() {
    }

    /** Tags choose which patches a device gets; there are none. */
    public void setTags(List<String> tags) {
    }

    /** Reports that there is no new patch. */
    public void queryAndLoadNewPatch() {
        PatchLoadStatusListener target = listener;
        if (target != null) target.onLoad(MODE_QUERY, CODE_NO_NEW_PATCH, "no new patch", 0);
    }

    /** Would restart the process to apply a loaded patch; none is ever loaded, so it does nothing. */
    public void killProcessSafely() {
    }
}
