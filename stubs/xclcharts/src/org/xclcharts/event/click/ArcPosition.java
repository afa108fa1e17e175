/*
 * Stand-in for XCL-Charts' ArcPosition (see renderer.XEnum): which pie slice a point falls in.
 */
package org.xclcharts.event.click;

public class ArcPosition {
    private final int mDataId;

    public ArcPosition(int dataId) {
        mDataId = dataId;
    }

    /** Index of the slice in the chart's data. */
    public int getDataID() {
        return mDataId;
    }
}
