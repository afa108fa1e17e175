/*
 * Stand-in for XCL-Charts (org.xclcharts), which no registry serves. The styles a chart can be
 * given.
 */
package org.xclcharts.renderer;

public final class XEnum {
    private XEnum() {
    }

    /** Where a pie slice's label goes. */
    public enum SliceLabelStyle {
        /** Inside the slice, halfway out along its middle. */
        INSIDE
    }

    /** How a grid line is drawn. */
    public enum LineStyle {
        SOLID,
        DASH
    }

    /** How the points of a line chart are joined. */
    public enum CrurveLineStyle {
        /** Smooth curves. */
        BEZIERCURVE,
        /** Straight segments. */
        BEELINE
    }
}
