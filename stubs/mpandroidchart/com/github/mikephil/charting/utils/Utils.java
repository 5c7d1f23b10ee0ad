// Stand-in for MPAndroidChart's Utils (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
