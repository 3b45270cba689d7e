// Stand-in for the SVGA player (com.opensource.svgaplayer; JitPack only, no reachable registry serves it): a
// plain stand-in for the renderer. It cannot parse SVGA files, so every parse reports an error and callers
// take their fallback; SVGAImageView is a plain ImageView. Only the members the app uses.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Draws a parsed animation; with no renderer it draws nothing. */
public class SVGADrawable extends Drawable {
    public SVGADrawable(SVGAVideoEntity videoItem) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
