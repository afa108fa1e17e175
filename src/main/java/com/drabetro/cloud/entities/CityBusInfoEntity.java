/*
 * Serializable record of one bus's live state on a line: position, distance, speed and direction,
 * stored as strings.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class CityBusInfoEntity implements Serializable {
    public String bus_id;
    public String line_code;
    public String latitude;
    public String longitude;
    public String distance;
    public String speed;
    public String updown;
    public int tag;
    public int last_station_order;
}
