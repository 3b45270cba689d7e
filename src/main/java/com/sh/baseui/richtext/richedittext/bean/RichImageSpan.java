/*
 * An image span that reserves the full display width so the image takes a whole line, centers
 * narrower bitmaps when drawing, and reports its stored Uri as its source.
 */
package com.sh.baseui.richtext.richedittext.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.util.Log;

public class RichImageSpan extends ImageSpan {
    private Context context;
    private Bitmap bitmap;
    private Uri uri;

    public RichImageSpan(Context context, Bitmap bitmap, Uri uri) {
        super(context, bitmap);
        this.context = context;
        this.bitmap = bitmap;
        this.uri = uri;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The super call still fills fm with the bitmap's line metrics, but the returned width
        // ignores the bitmap.
        super.getSize(paint, text, start, end, fm);
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // With a 1080 canvas, a 600-pixel bitmap gets drawX 240, while a 1050-pixel bitmap exceeds
        // 1040 and keeps x.
        int canvasWidth = canvas.getWidth();
        // Center bitmaps that are narrower than the canvas
        float drawX = bitmap.getWidth() < canvasWidth - 40 ? (canvasWidth - bitmap.getWidth()) / 2.0F : x;
        Log.d("TAG", "b=" + bitmap.getWidth() + "drawX=" + (drawX));
        super.draw(canvas, text, start, end, drawX, top, y, bottom, paint);
    }

    @Override
    public String getSource() {
        return uri.toString();
    }
}
