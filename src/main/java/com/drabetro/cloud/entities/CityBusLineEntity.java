/*
 * Plain holder for a bus line's endpoints, name, code, price, category, and first and last times
 * in each direction.
 */
package com.drabetro.cloud.entities;

public class CityBusLineEntity {
    public String id;
    public String start_station;
    public String end_station;
    public String line_name;
    public String line_code;
    public String line_price;
    public String first_up;
    public String last_up;
    public String line_used;
    public String line_category;
    public String line_type;
    public String first_down;
    public String last_down;
    public int updown;
}
