/*
 * Serializable detail of one line: its endpoints and times, the list of its stations, and the list
 * of live bus entries.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class CityBusStationDetail implements Serializable {
    public String start_station;
    public String end_station;
    public String start_time;
    public String end_time;
    public List<CityBusStationEntity> station;
    public List<CityBusInfoEntity> info;
}
