package com.beltebex.driver.utility.report;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Helpers for sending a rendered report page to a raster printer (BluetoothConnectionService).
 */
public class BitmapUtils {

    private static final int WHITE_LEVEL = 250;

    /**
     * Returns the height of the bitmap without its blank bottom rows: one past the last row that
     * holds a pixel darker than near-white.
     */
    public static int trimBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int color : row) {
                if (Color.alpha(color) != 0 && luminance(color) < WHITE_LEVEL) {
                    return y + 1;
                }
            }
        }
        return 0;
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * Decides which pixels are printed as dots: a pixel is a dot when it is not transparent and its
     * luminance is below the gray level.
     */
    public static class Threshold {

        private final int mGray;

        /**
         * @param bitmap       the page to print
         * @param gray         luminance (0-255) below which a pixel is printed
         * @param dotByteCount bytes of dots per line of the print head; the caller already limits
         *                     the line width, so it does not change which pixels are dots
         */
        public Threshold(Bitmap bitmap, int gray, int dotByteCount) {
            mGray = gray;
        }

        public boolean isPrintPoint(int color) {
            return Color.alpha(color) != 0 && luminance(color) < mGray;
        }

        /**
         * Packs the 8 pixels of row y starting at column x into one byte, the leftmost pixel in the
         * highest bit; pixels past the bitmap's width are blank.
         */
        public byte calculateByte(Bitmap bitmap, int x, int y) {
            int value = 0;
            for (int bit = 0; bit < 8; bit++) {
                int px = x + bit;
                if (px < bitmap.getWidth() && isPrintPoint(bitmap.getPixel(px, y))) {
                    value |= 1 << (7 - bit);
                }
            }
            return (byte) value;
        }
    }
}
