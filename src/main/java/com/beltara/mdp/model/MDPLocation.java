/*
 * Holds a Serializable GPS trace point mapped by Gson; Lombok generates getters, equals, hashCode
 * and toString for all fields, but setters only where a field is marked.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class MDPLocation implements Serializable{
    @Setter
    @SerializedName("traceTime")
    private String time;// 时间
    @Setter
    @SerializedName("gpsLongitude")
    private double longitude;
    @Setter
    @SerializedName("gpsLatitude")
    private double latitude;
    /**
     * Speed, direction and location have no setters, so other code can only read them; Gson fills
     * them reflectively during deserialization.
     */
    @SerializedName("speed")
    private float speed;
    @SerializedName("direction")
    private float direction; //方向
    @SerializedName("location")
    private String location;//地址
    @Setter
    @SerializedName("interval")
    private int interval;


}
