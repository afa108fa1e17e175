/*
 * Plain holder pairing a bus line with one station on it, including the station's coordinates,
 * distance and order.
 */
package com.drabetro.cloud.entities;

public class CityBusNearlyLineEntity {
    public String id;
    public String line_code;
    public String line_name;
    public String station_name;
    public String start_station;
    public String end_station;
    public String stat_longitude;
    public String stat_latitude;
    public String dist;
    public String stat_space_interval;
    public int updown;
    public int station_order;
}
