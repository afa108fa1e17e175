/*
 * Stand-in for XCL-Charts' PieData (see renderer.XEnum): one slice, its legend key, label, share in
 * percent and colour.
 */
package org.xclcharts.chart;

public class PieData {
    private final String mKey;
    private final String mLabel;
    private final double mPercentage;
    private final int mColor;
    private boolean mSelected;

    public PieData(String key, String label, double percentage, int color) {
        mKey = key;
        mLabel = label;
        mPercentage = percentage;
        mColor = color;
    }

    public boolean getSelected() {
        return mSelected;
    }

    /** A selected slice is drawn pulled out of the pie. */
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public double getPercentage() {
        return mPercentage;
    }

    public int getColor() {
        return mColor;
    }
}
