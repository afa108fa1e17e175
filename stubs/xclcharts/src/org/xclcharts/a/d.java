/*
 * Stand-in for XCL-Charts' PieData (see renderer.XEnum), under its obfuscated name: one slice, its
 * legend key, label, share in percent and colour.
 */
package org.xclcharts.a;

public class d {
    private final String mKey;
    private final String mLabel;
    private final double mPercentage;
    private final int mColor;
    private boolean mSelected;

    public d(String key, String label, double percentage, int color) {
        mKey = key;
        mLabel = label;
        mPercentage = percentage;
        mColor = color;
    }

    /** isSelected. */
    public boolean d() {
        return mSelected;
    }

    /** setSelected: a selected slice is drawn pulled out of the pie. */
    public void a(boolean selected) {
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
