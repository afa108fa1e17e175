/*
 * Stand-in for XCL-Charts' PointD (see renderer.XEnum), under its obfuscated name: a point of a
 * line chart, x on the category axis and y on the data axis.
 */
package org.xclcharts.a;

public class e {
    public final double x;
    public final double y;

    public e(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
