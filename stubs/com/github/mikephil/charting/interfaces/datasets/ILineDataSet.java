// Stand-in for MPAndroidChart's ILineDataSet (not served by any registry): what a line chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();
    int getEntryCount();
    Entry getEntryForIndex(int index);
    int getColor();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    boolean isDrawValuesEnabled();
    boolean isDrawFilledEnabled();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
}
