/*
 * Part of the XCL-Charts stand-in (see XEnum), under the obfuscated names the code uses: the grid
 * lines of a line chart's plot area, off until shown.
 */
package org.xclcharts.renderer;

public class PlotGrid {
    private boolean mHorizontal;
    private boolean mVertical;
    private XEnum.LineStyle mHorizontalStyle = XEnum.LineStyle.SOLID;

    /** showHorizontalLines: one line per data axis tick. */
    public void a() {
        mHorizontal = true;
    }

    /** showVerticalLines: one line per category. */
    public void c() {
        mVertical = true;
    }

    /** setHorizontalLinesStyle. */
    public void a(XEnum.LineStyle style) {
        mHorizontalStyle = style;
    }

    public boolean isHorizontalShown() {
        return mHorizontal;
    }

    public boolean isVerticalShown() {
        return mVertical;
    }

    public XEnum.LineStyle getHorizontalStyle() {
        return mHorizontalStyle;
    }
}
