/*
 * Static helpers for formatting progress values and building the external storage path.
 */
package com.ty.tyclient.converter;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class TransfmtUtils {
    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private TransfmtUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    /**
     * The "##0.0" pattern keeps one decimal: 3.14159 gives "3.1" and 7 gives "7.0".
     */
    public static String doubleToKeepOneDecimalPlace(double value) {
        // Default HALF_EVEN rounding turns 0.25 into "0.2".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        return fnum.format(value);
    }
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
