/*
 * Makes a blurred bitmap: it shrinks the source to 40%, copies it into a mutable ARGB_8888 bitmap,
 * runs box passes over that bitmap's pixel array, then writes the array back and returns the small
 * bitmap.
 */
package ag.common.tools;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurred copy of a picture for backgrounds. The picture is scaled down first, then blurred with
 * a box blur of the given radius (three passes, close to a Gaussian).
 */
public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;

    /**
     * Null when the picture is missing or too small.
     */
    public static Bitmap blur(Context context, Bitmap image, float radius) {
        if (image == null)
            return null;
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        if (width <= 0 || height <= 0)
            return null;
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled with the picture and kept at least 1; e.g. radius 20 gives r 8, a
        // window of 17 pixels.
        int r = Math.max(1, Math.round(radius * BITMAP_SCALE));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs pixels into buffer along rows, then buffer back into pixels along
        // columns, so the result ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box pass along rows (horizontal) or columns, with edge pixels repeated.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Running sums per channel for the window of 2r+1 pixels, first filled around position
            // 0 with clamped indices.
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the window's average at i, then slides the window one step: it drops the
                // pixel at i-r and adds the one at i+r+1, both clamped so edge pixels repeat.
                dst[index(line, i, w, horizontal)] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : Math.min(i, length - 1);
    }

    /**
     * Row-major index; for columns, line is the x and i the y.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
