/*
 * Stand-in for XCL-Charts' SplineData (see renderer.XEnum): one line of a spline chart, its points
 * and colour.
 */
package org.xclcharts.chart;

import java.util.List;

public class SplineData {
    private final List<PointD> mPoints;
    private final int mColor;

    /**
     * @param key the line's legend name; the stand-in draws no legend
     */
    public SplineData(String key, List<PointD> points, int color) {
        mPoints = points;
        mColor = color;
    }

    public List<PointD> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }
}
