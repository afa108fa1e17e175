/*
 * Holds a ratio as two ints, x and y, set through the setters or all at once by the two-argument
 * constructor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An aspect ratio, x by y.
 */
public class Rate implements Serializable {
    private static final long serialVersionUID = 1L;
    private int x;
    private int y;

    public Rate() {
    }

    /**
     * No check on the values, so Rate(16, 9) and Rate(0, 0) are both stored as given.
     */
    public Rate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
