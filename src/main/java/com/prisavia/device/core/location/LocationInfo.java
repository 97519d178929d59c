/*
 * Holds country, city and coordinate data, with JSON keys fixed by SerializedName so that renaming
 * the Java fields does not change the serialized form. The fields are private and exposed only
 * through getters. They are filled either by Gson through reflection or by
 * LocationInfoBuilder.build, which copies each builder field into a new instance.
 */
package com.prisavia.device.core.location;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("countryIsoCode")
    private String countryIsoCode;

    @SerializedName("cityName")
    private String cityName;

    @SerializedName("cityGeoNameId")
    private String cityGeoNameId;

    /**
     * 0.0 here cannot be told apart from an unset value, because that is both the field default
     * and the builder default.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Defaults to false when the JSON omits the key or the builder setter is never called.
     */
    @SerializedName("inChina")
    private boolean inChina;

    /**
     * Each setter returns the builder so calls can be chained. Fields left unset stay null, 0.0 or
     * false, which the location services rely on when they set only the ISO code.
     */
    public static class LocationInfoBuilder {
        private String countryName;
        private String countryIsoCode;
        private String cityName;
        private String cityGeoNameId;
        private double latitude;
        private double longitude;
        private boolean inChina;

        public LocationInfoBuilder setCityGeoNameId(String cityGeoNameId) {
            this.cityGeoNameId = cityGeoNameId;
            return this;
        }

        public LocationInfoBuilder setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }

        public LocationInfoBuilder setCountryIsoCode(String countryIsoCode) {
            this.countryIsoCode = countryIsoCode;
            return this;
        }

        public LocationInfoBuilder setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public LocationInfoBuilder setInChina(boolean inChina) {
            this.inChina = inChina;
            return this;
        }

        public LocationInfoBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public LocationInfoBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Copies the builder's current values into a new object. One builder can therefore produce
         * several independent instances, and later setter calls do not change instances already
         * built.
         */
        public LocationInfo build() {
            LocationInfo info = new LocationInfo();
            info.countryName = countryName;
            info.countryIsoCode = countryIsoCode;
            info.cityName = cityName;
            info.cityGeoNameId = cityGeoNameId;
            info.latitude = latitude;
            info.longitude = longitude;
            info.inChina = inChina;
            return info;
        }
    }

    public String getCityGeoNameId() {
        return cityGeoNameId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isInChina() {
        return inChina;
    }
}
