/*
 * Reply to a shipment operation, carrying the OperateShipmentData read from the data field along
 * with the base code and message.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class OperateShipmentResponse extends BaseResponse{
    @SerializedName("data")
    private OperateShipmentData data;
}
