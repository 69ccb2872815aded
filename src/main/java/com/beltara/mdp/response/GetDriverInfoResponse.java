/*
 * Holds only the driver code from the reply and does not extend BaseResponse, so it has no error
 * fields.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class GetDriverInfoResponse {
    @SerializedName("driverCode")
    private String driverCode;
}
