/*
 * Estimates correlated colour temperature in kelvin from an 8-bit RGB colour. rgb2CCT passes the
 * channels through rgb2XYZ, then XYZ2Yxy, then Yxy2CCT. Each step is public and can also be used
 * alone.
 */
package com.quavidex.cshine.utils;

public class ColorUtil {
    public static int rgb2CCT(int r, int g, int b) {
        double[] Yxy = XYZ2Yxy(rgb2XYZ(r, g, b));
        return Yxy2CCT(Yxy[1], Yxy[2]);
    }

    public static double[] rgb2XYZ(int r, int g, int b) {
        //r,g,b is 0-255
        //X,Y,Z is result
        double vX, vY, vZ;
        double varR = ((double) r / 255);        //R from 0 to 255
        double varG = ((double) g / 255);        //G from 0 to 255
        double varB = ((double) b / 255);        //B from 0 to 255

        // Undoes the sRGB gamma curve. Values at or below 0.04045 use the linear segment instead
        // of the power curve.
        if (varR > 0.04045) varR = Math.pow((varR + 0.055) / 1.055, 2.4);
        else varR = (varR / 12.92);
        if (varG > 0.04045) varG = Math.pow((varG + 0.055) / 1.055, 2.4);
        else varG = (varG / 12.92);
        if (varB > 0.04045) varB = Math.pow((varB + 0.055) / 1.055, 2.4);
        else varB = (varB / 12.92);

        // Scaling to 0–100 makes Y come out near 100 for white.
        varR = varR * 100;
        varG = varG * 100;
        varB = varB * 100;

//Observer = 2°, Illuminant = D65
        vX = varR * 0.4124 + varG * 0.3576 + varB * 0.1805;
        vY = varR * 0.2126 + varG * 0.7152 + varB * 0.0722;
        vZ = varR * 0.0193 + varG * 0.1192 + varB * 0.9505;
        return new double[]{vX, vY, vZ};
    }


    public static double[] XYZ2Yxy(double[] xyz) {
        double x = xyz[0];
        double y = xyz[1];

        double[] Yxy = new double[3];
        Yxy[0] = xyz[1];
        // For black the sum is 0, so x and y are NaN. Yxy2CCT then returns 0, because Math.round
        // maps NaN to 0.
        Yxy[1] = x / (x + y + xyz[2]);
        Yxy[2] = y / (x + y + xyz[2]);
        return Yxy;
    }

    public static int Yxy2CCT(double x, double y) {
        double CCT;

        double n = (x - 0.3366) / (y - 0.1735);
        CCT = -949.86315 + 6253.80338 * Math.exp(-n / 0.92159) + 28.70599 * Math.exp(-n / 0.20039) + 0.00004 * Math.exp(-n / 0.07125);

        // Very high results are recomputed with the second set of constants.
        if (CCT > 50000) {
            double n1 = (x - 0.3356) / (y - 0.1691);
            CCT = 36284.48953 + 0.00228 * Math.exp(-n1 / 0.07861) + 0.54535e-35 * Math.exp(-n1 / 0.01543);
        }

        return (int) Math.round(CCT);
    }
}
