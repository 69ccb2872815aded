/*
 * Status of one shipment: its enterprise and shipment codes and a numeric status code, plus the
 * base code and message; it is Serializable, with Lombok getters only.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class ShipmentStatusResonse extends BaseResponse implements Serializable{
    @SerializedName("enterpriseCode")
    private String enterpriseCode;
    @SerializedName("shipmentCode")
    private String shipmentCode;
    @SerializedName("statusCode")
    private int statusCode;
}
