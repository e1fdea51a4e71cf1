// Stand-in for achartengine's TimeSeries (not served by any registry): an XYSeries whose x is time.
package org.achartengine.model;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }
}
