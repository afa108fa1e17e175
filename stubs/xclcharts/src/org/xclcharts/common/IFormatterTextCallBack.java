/*
 * Stand-in for XCL-Charts' IFormatterTextCallBack (see renderer.XEnum): turns an axis value into
 * its label.
 */
package org.xclcharts.common;

public interface IFormatterTextCallBack {
    String textFormatter(String value);
}
