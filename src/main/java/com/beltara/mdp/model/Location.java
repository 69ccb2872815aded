/*
 * Holds a location sample that Gson maps from JSON, with Lombok @Data supplying accessors and
 * field-based equality.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Location {
    @SerializedName("baiduLongitude")
    private double baiduLongitude;
    @SerializedName("baiduLatitude")
    private double baiduLatitude;
    @SerializedName("location")
    private String location;
    /**
     * The JSON key operationTime fills the field named time, so the generated getTime and setTime
     * read and write it.
     */
    @SerializedName("operationTime")
    private String time;
    @SerializedName("altitude")
    private double altitude;
    @SerializedName("speed")
    private float speed;
    @SerializedName("direction")
    private float direction;
    @SerializedName("interval")
    private int interval;
}
