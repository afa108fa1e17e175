/*
 * Part of the XCL-Charts stand-in (see XEnum): the grid lines of a line chart's plot area, off until
 * shown.
 */
package org.xclcharts.renderer;

public class PlotGrid {
    private boolean mHorizontal;
    private boolean mVertical;
    private XEnum.LineStyle mHorizontalStyle = XEnum.LineStyle.SOLID;

    /** One line per data axis tick. */
    public void showHorizontalLines() {
        mHorizontal = true;
    }

    /** One line per category. */
    public void showVerticalLines() {
        mVertical = true;
    }

    public void setHorizontalLinesStyle(XEnum.LineStyle style) {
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
