// Stand-in for the SVGA player (com.opensource.svgaplayer; JitPack only, no reachable registry serves it): a
// plain stand-in for the renderer. It cannot parse SVGA files, so every parse reports an error and callers
// take their fallback; SVGAImageView is a plain ImageView. Only the members the app uses.
package com.opensource.svgaplayer;

import android.content.Context;
import android.widget.ImageView;

/** Shows an SVGA animation: here a plain ImageView that keeps its loop count and fill mode. */
public class SVGAImageView extends ImageView {
    /** What stays on screen when the animation ends: its last frame, or nothing. */
    public enum FillMode {
        Forward,
        Clear
    }

    private int loops;
    private FillMode fillMode = FillMode.Forward;

    public SVGAImageView(Context context) {
        super(context);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    /** Starts the animation of the drawable set; the stand-in's drawables do not animate. */
    public void startAnimation() {
    }
}
