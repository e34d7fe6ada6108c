/*
 * Carries the reply listing nearby stations. After code and reason, Data.stationList holds one
 * StationList per station, with a name, an address, a distance and coordinates. Every station
 * field is a String, including the distance and the coordinates, so any numeric use starts with a
 * parse.
 */
package com.alleza.wtexpress.bean;

import java.util.List;

/**
 * 功能：附近网点Bean
 */
public class NearSiteBean {

    private int code;
    private String reason;

    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * This is null until it is set, so callers must check it before iterating.
         */
        private List<StationList> stationList;

        public List<StationList> getStationList() {
            return stationList;
        }

        public void setStationList(List<StationList> stationList) {
            this.stationList = stationList;
        }

        public class StationList {

            private String name;
            private String address;
            /**
             * distance is a String and is not parsed here, so its unit and format are whatever the
             * server text carries.
             */
            private String distance;
            /**
             * Coordinates are numeric strings; the screen parses them with Double.valueOf.
             */
            private String lat;
            /**
             * lng pairs with lat above and is parsed the same way. A non-numeric value makes
             * Double.valueOf throw NumberFormatException, and a null value makes it throw
             * NullPointerException.
             */
            private String lng;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }
}
