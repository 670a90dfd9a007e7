package com.welrovan.ilauncher.new_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurred backgrounds: the bitmap is scaled down to an eighth and box-blurred three times in each
 * direction.
 */
public class BlurUtils {
    private static final int RADIUS = 3;

    public static Drawable applyBlur(Bitmap src, Context context) {
        int w = Math.max(1, src.getWidth() / 8);
        int h = Math.max(1, src.getHeight() / 8);
        Bitmap bmp = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            blurLines(px, w, h, true);
            blurLines(px, w, h, false);
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), bmp);
    }

    // Averages each pixel with its RADIUS neighbours along the rows (horiz) or the columns.
    private static void blurLines(int[] px, int w, int h, boolean horiz) {
        int n = horiz ? w : h, lines = horiz ? h : w, step = horiz ? 1 : w;
        int[] out = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = horiz ? l * w : l;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, cnt = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(n - 1, i + RADIUS); k++, cnt++) {
                    int c = px[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[i] = (a / cnt) << 24 | (r / cnt) << 16 | (g / cnt) << 8 | (b / cnt);
            }
            for (int i = 0; i < n; i++) {
                px[base + i * step] = out[i];
            }
        }
    }
}
