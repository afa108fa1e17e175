package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One station row of a bus line, with the buses at or after it.
 */
public class BusLineInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public int stationOrder;
    public boolean isCurrentPosition;
    /** 0 a bus at the station, 1 a bus after it, 2 both, -1 none. */
    public int busPosition;
    /** 0 the nearest bus is at the station, 1 after it, -1 none. */
    public int isBusNearlyPosition;
    public CityBusInfoEntity busInfoCurrent;
    public CityBusInfoEntity busInfoRight;
}
