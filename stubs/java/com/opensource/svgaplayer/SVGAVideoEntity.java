// Stand-in for the SVGA player (com.opensource.svgaplayer; JitPack only, no reachable registry serves it): a
// plain stand-in for the renderer. It cannot parse SVGA files, so every parse reports an error and callers
// take their fallback; SVGAImageView is a plain ImageView. Only the members the app uses.
package com.opensource.svgaplayer;

/** A parsed animation. The stand-in never parses one, so no instance is ever made. */
public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
