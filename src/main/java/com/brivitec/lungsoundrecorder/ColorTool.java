package com.brivitec.lungsoundrecorder;

import android.graphics.Color;

/**
 * Simple color tool class containing a few handy methods for color comparison.
 */
public class ColorTool
{

    /**
     * Return whether two colors are close to each other.
     *
     * @param c1        Color 1 int value.
     * @param c2        Color 2 int value.
     * @param threshold Comparison threshold.
     * @return close match result.
     */
    public boolean closeMatch(int c1, int c2, int threshold)
    {
        // Each RGB channel must differ by no more than the threshold, and alpha is ignored. For
        // example, red 100 vs 110 matches at threshold 10 but not at 9. A negative threshold never
        // matches.
        if (Math.abs(Color.red(c1) - Color.red(c2)) > threshold)
        {
            return false;
        }
        if (Math.abs(Color.green(c1) - Color.green(c2)) > threshold)
        {
            return false;
        }
        if (Math.abs(Color.blue(c1) - Color.blue(c2)) > threshold)
        {
            return false;
        }
        return true;
    }

}
