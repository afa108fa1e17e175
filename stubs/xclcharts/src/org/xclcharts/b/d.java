/*
 * Stand-in for XCL-Charts' IFormatterTextCallBack (see renderer.XEnum), under its obfuscated name:
 * turns an axis value into its label.
 */
package org.xclcharts.b;

public interface d {
    String a(String value);
}
