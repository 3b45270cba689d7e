// Stand-in for the SVGA player (com.opensource.svgaplayer; JitPack only, no reachable registry serves it): a
// plain stand-in for the renderer. It cannot parse SVGA files, so every parse reports an error and callers
// take their fallback; SVGAImageView is a plain ImageView. Only the members the app uses.
package com.opensource.svgaplayer.utils.log;

/** The player's log switch; the stand-in logs nothing. */
public final class SVGALogger {
    private SVGALogger() {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
