// Stands in for the Hue SDK's colour utilities: packed RGB to CIE xy (wide gamut, no clipping).
package com.philips.lighting.hue.sdk.utilities;

public final class PHUtilities {

    private PHUtilities() {
    }

    /** The model is ignored: no gamut clipping. Black gives 0,0. */
    public static float[] calculateXY(int color, String model) {
        double r = gamma(((color >> 16) & 0xFF) / 255.0);
        double g = gamma(((color >> 8) & 0xFF) / 255.0);
        double b = gamma((color & 0xFF) / 255.0);
        double x = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double y = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double z = r * 0.000088 + g * 0.072310 + b * 0.986039;
        double sum = x + y + z;
        if (sum == 0) {
            return new float[] {0f, 0f};
        }
        return new float[] {(float) (x / sum), (float) (y / sum)};
    }

    private static double gamma(double v) {
        return v > 0.04045 ? Math.pow((v + 0.055) / 1.055, 2.4) : v / 12.92;
    }
}
