// Stand-in for HDiffPatch's Java binding (com.github.sisong; JitPack only, no reachable registry serves it): a
// plain stand-in. It has no patch engine, so every patch reports failure and nothing is written.
// Only the members the app uses.
package com.github.sisong;

public final class HPatch {
    /** Result code of this stand-in: no patch engine. */
    public static final int ERROR_NO_PATCH_ENGINE = 1;

    private HPatch() {
    }

    /** Would apply diffPath to oldPath, writing newPath; returns 0 on success. Always fails here. */
    public static int patch(String oldPath, String diffPath, String newPath) {
        return ERROR_NO_PATCH_ENGINE;
    }
}
