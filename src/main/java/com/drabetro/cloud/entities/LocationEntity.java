/*
 * Holds the local-news city and its weather as four strings: area name, weather text, degrees and
 * an icon thumb. Degrees stays text, so any arithmetic on it needs the caller to parse it first.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The city of the local news with its weather.
 */
public class LocationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String areaname;
    private String weather;
    /**
     * Not numeric here; a missing value simply stays null or empty.
     */
    private String degrees;
    private String thumb;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
