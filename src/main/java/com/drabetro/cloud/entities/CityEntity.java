/*
 * Three nested serializable holders form a tree: the outer list of CityGroup, each group with a
 * name and its list of City, each City pairing a name with a weatherid. The classes only store and
 * return references, so any list is null until its setter is called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Cities for the weather, grouped by province.
 */
public class CityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * null until setList; callers that iterate it must check first.
     */
    private List<CityGroup> list;

    public List<CityGroup> getList() {
        return list;
    }

    public void setList(List<CityGroup> list) {
        this.list = list;
    }

    /**
     * A province and its cities.
     */
    public static class CityGroup implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        /**
         * The getter and setter are named after this field as it stands (getCitys, setCitys).
         */
        private List<City> citys;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<City> getCitys() {
            return citys;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }

        /**
         * A city and the code of its weather.
         */
        public static class City implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;
            /**
             * Held as a String, so leading zeros or letters in the code are kept.
             */
            private String weatherid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWeatherid() {
                return weatherid;
            }

            public void setWeatherid(String weatherid) {
                this.weatherid = weatherid;
            }
        }
    }
}
