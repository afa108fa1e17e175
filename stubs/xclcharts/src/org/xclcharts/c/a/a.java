/*
 * Stand-in for XCL-Charts' ArcPosition (see renderer.XEnum), under its obfuscated name: which pie
 * slice a point falls in.
 */
package org.xclcharts.c.a;

public class a {
    private final int mDataId;

    public a(int dataId) {
        mDataId = dataId;
    }

    /** getDataID: index of the slice in the chart's data. */
    public int g() {
        return mDataId;
    }
}
