/*
 * Serializable station record with numeric coordinates and the station's order number.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class CityBusStationEntity implements Serializable {
    public String station_name;
    public double stat_longitude;
    public double stat_latitude;
    public int station_order;
}
