/*
 * Stand-in for XCL-Charts' PointD (see renderer.XEnum): a point of a line chart, x on the category
 * axis and y on the data axis.
 */
package org.xclcharts.chart;

public class PointD {
    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
