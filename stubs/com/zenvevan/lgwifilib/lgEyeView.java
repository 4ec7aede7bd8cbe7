// Stand-in for the drone's Wi-Fi camera link SDK: its video view. Here it shows each frame handed
// to DrawYUV as a grey picture (the frame's luma plane) scaled to the view, and keeps the last
// frame so that LogicWiFi can save it when a photo is taken.
package com.zenvevan.lgwifilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class lgEyeView extends View {
    /**
     * Last frame drawn by any lgEyeView; LogicWiFi.CapturePhoto and SdCarGeneralPhoto save it.
     * A new Bitmap is made for every frame, so a Bitmap read from here never changes afterwards.
     */
    private static volatile Bitmap lastFrame;

    /**
     * Set by the app (false on every screen). The stand-in has no touch control of the picture,
     * so touches are never taken by this view.
     */
    public boolean EnableTouches;

    /** 0 draws one picture over the whole view; any other value draws two side by side. */
    private int eyeModle;
    private Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();

    public lgEyeView(Context context) {
        super(context);
    }

    public lgEyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEyeModle(int modle) {
        eyeModle = modle;
        postInvalidate();
    }

    /**
     * Shows a YUV frame of width x height. Only the first width * height bytes (the luma plane)
     * are read, each byte giving a grey pixel. A frame shorter than that is ignored.
     */
    public void DrawYUV(byte[] frame, int width, int height) {
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) {
            return;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = frame[i] & 0xFF;
            pixels[i] = 0xFF000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        this.frame = bitmap;
        lastFrame = bitmap;
        postInvalidate();
    }

    /** The last frame any lgEyeView was given, or null before the first one. */
    static Bitmap lastFrame() {
        return lastFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = frame;
        if (bitmap == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (eyeModle == 0) {
            dst.set(0, 0, w, h);
            canvas.drawBitmap(bitmap, null, dst, paint);
        } else {
            dst.set(0, 0, w / 2, h);
            canvas.drawBitmap(bitmap, null, dst, paint);
            dst.set(w / 2, 0, w, h);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
