/*
 * Color helpers: ready-made view state sets for building color state lists, a fixed darkening
 * step, a brightness test, and a perceptual distance between two CIELAB colors computed with the
 * CIEDE2000 formula. The methods are independent and keep no state.
 */
package com.mivorio.dev700274.app776555;

import android.graphics.Color;

public final class ColorUtils {
    // View state sets used when building color state lists
    static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    /**
     * An empty set matches any state, so it serves as the catch-all entry and belongs last in a
     * state list.
     */
    static final int[] EMPTY_STATE_SET = new int[0];
    static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] CHECKED_ENABLED_STATE_SET = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] SELECTED_ENABLED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_enabled};

    /**
     * Lowers the HSV value by 20% and keeps hue and saturation, so opaque red FF0000 becomes
     * CC0000. The result is always opaque, since HSVToColor sets alpha to 255.
     */
    public static int darken(int color) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;

        return Color.HSVToColor(hsv);
    }

    // dark when the perceived brightness is below 130
    public static boolean isDark(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Compares the weighted sum of squares with 16900 (130 squared) instead of taking a square
        // root. White gives 65025, not dark, while gray 128 gives 16384, dark. The weights sum to
        // 1.
        return (int) (green * green * 0.691 + red * red * 0.241 + blue * blue * 0.068) < 16900;
    }

    /**
     * Takes two colors as L, a, b arrays of at least three values and returns their CIEDE2000
     * distance. Identical inputs give 0, since every delta term vanishes.
     */
    public static double colorDifference(final double[] labA, final double[] labB) {
        final double K_L = 1.0;
        final double K_C = 1.0;
        final double K_H = 1.0;
        final double deg360InRad = 2 * Math.PI;
        final double deg180InRad = Math.PI;
        final double deg30InRad = 0.5235987755982988;
        final double deg6InRad = 0.10471975511965977;
        final double deg63InRad = 1.0995574287564276;
        final double radToDeg = 57.29577951308232;
        final double pow25To7 = Math.pow(25.0, 7.0);

        /*
          Step 1: Calculate C1, C2, h1, h2
         */
        final double c1 = Math.sqrt((labA[1] * labA[1]) + (labA[2] * labA[2]));
        final double c2 = Math.sqrt((labB[1] * labB[1]) + (labB[2] * labB[2]));

        final double a_C1_C2 = (c1 + c2) / 2.0;

        // G boosts a* for near-neutral colors. At mean chroma 0 it is 0.5, so a' = 1.5 a; at mean
        // chroma 25 it is about 0.146; it falls toward 0 as chroma grows.
        final double G = 0.5 * (1 - Math.sqrt(Math.pow(a_C1_C2, 7.0) / (Math.pow(a_C1_C2, 7.0) + pow25To7)));

        final double a1P = (1.0 + G) * labA[1];
        final double a2P = (1.0 + G) * labB[1];

        final double c1P = Math.sqrt((a1P * a1P) + (labA[2] * labA[2]));
        final double c2P = Math.sqrt((a2P * a2P) + (labB[2] * labB[2]));

        final double a_C1P_C2P = (c1P + c2P) / 2.0;

        // atan2 returns -π to π, and adding 2π puts the hue in 0 to 2π.
        double h1P = Math.atan2(labA[2], a1P);
        if (h1P < 0) {
            h1P += deg360InRad;
        }
        double h2P = Math.atan2(labB[2], a2P);
        if (h2P < 0) {
            h2P += deg360InRad;
        }

        final double a_h1P_h2P;
        // Averages across the 0/360 wrap when the hues are more than 180° apart: 20° and 300° give
        // (20 + 300 + 360) / 2 = 340°.
        if (Math.abs(h1P - h2P) > deg180InRad) {
            a_h1P_h2P = (h1P + h2P + deg360InRad) / 2.0;
        } else {
            a_h1P_h2P = (h1P + h2P) / 2.0;
        }

        final double T = 1.0 - (0.17 * Math.cos(a_h1P_h2P - deg30InRad)) +
                (0.24 * Math.cos(2.0 * a_h1P_h2P)) +
                (0.32 * Math.cos((3.0 * a_h1P_h2P) + deg6InRad)) -
                (0.20 * Math.cos((4.0 * a_h1P_h2P) - deg63InRad));

        double deltah1P_h2P;
        // Takes the shorter signed way around the circle. For 20° to 300° the raw 280° exceeds
        // 180°, and since h2 is larger the result is 280 − 360 = −80°.
        if (Math.abs(h1P - h2P) <= deg180InRad) {
            deltah1P_h2P = h2P - h1P;
        } else if (h2P <= h1P) {
            deltah1P_h2P = (h2P - h1P) + deg360InRad;
        } else {
            deltah1P_h2P = (h2P - h1P) - deg360InRad;
        }

        final double deltaL = labB[0] - labA[0];

        final double deltaC = c2P - c1P;

        final double deltaH = 2.0 * Math.sqrt(c1P * c2P) * Math.sin(deltah1P_h2P / 2.0);

        final double L_ = (labA[0] + labB[0]) / 2.0;

        final double a_L_50 = L_ - 50.0;
        // The lightness weight is 1 at mean L 50 and grows toward the light and dark ends.
        final double SL = 1.0 + ((0.015 * a_L_50 * a_L_50) / Math.sqrt(20.0 + (a_L_50 * a_L_50)));

        final double SC = 1.0 + (0.045 * a_C1P_C2P);

        final double SH = 1.0 + (0.015 * a_C1P_C2P * T);

        // deltaTheta peaks at 30° when the mean hue is 275° and fades over a 25° width, so the
        // rotation term RT matters mostly for blue hues near there.
        final double a = (a_h1P_h2P * radToDeg - 275.0) / 25.0;
        final double deltaTheta = deg30InRad * Math.exp(-(a * a));

        final double RC = -(2.0 * Math.sqrt(Math.pow(a_C1P_C2P, 7.0) / (Math.pow(a_C1P_C2P, 7.0) + pow25To7)));

        final double RT = RC * Math.sin(2 * deltaTheta);

        // All three K weights are 1, so only SL, SC and SH scale the terms.
        return Math.sqrt(
                ((deltaL / (K_L * SL)) * (deltaL / (K_L * SL))) +
                        ((deltaC / (K_C * SC)) * (deltaC / (K_C * SC))) +
                        ((deltaH / (K_H * SH)) * (deltaH / (K_H * SH))) +
                        (RT * (deltaC / (K_C * SC)) * (deltaH / (K_H * SH)))
        );
    }

}
