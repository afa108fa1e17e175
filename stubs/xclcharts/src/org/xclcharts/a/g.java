/*
 * Stand-in for XCL-Charts' SplineData (see renderer.XEnum), under its obfuscated name: one line of
 * a spline chart, its legend key, points and colour.
 */
package org.xclcharts.a;

import java.util.List;

public class g {
    private final String mKey;
    private final List<e> mPoints;
    private final int mColor;

    public g(String key, List<e> points, int color) {
        mKey = key;
        mPoints = points;
        mColor = color;
    }

    public String getKey() {
        return mKey;
    }

    public List<e> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }
}
