/*
 * Stand-in for XCL-Charts' SplineData (see renderer.XEnum): one line of a spline chart, its legend
 * key, points and colour.
 */
package org.xclcharts.chart;

import java.util.List;

public class SplineData {
    private final String mKey;
    private final List<PointD> mPoints;
    private final int mColor;

    public SplineData(String key, List<PointD> points, int color) {
        mKey = key;
        mPoints = points;
        mColor = color;
    }

    public String getKey() {
        return mKey;
    }

    public List<PointD> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }
}
