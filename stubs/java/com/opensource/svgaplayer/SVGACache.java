// Stand-in for the SVGA player (com.opensource.svgaplayer; JitPack only, no reachable registry serves it): a
// plain stand-in for the renderer. It cannot parse SVGA files, so every parse reports an error and callers
// take their fallback; SVGAImageView is a plain ImageView. Only the members the app uses.
package com.opensource.svgaplayer;

import android.content.Context;

/** Where parsed animations would be cached; nothing is parsed, so nothing is cached. */
public final class SVGACache {
    public enum Type {
        FILE
    }

    private SVGACache() {
    }

    public static void onCreate(Context context, Type type) {
    }
}
