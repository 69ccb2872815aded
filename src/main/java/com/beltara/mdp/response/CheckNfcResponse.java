/*
 * Reply to an NFC check: the base code and message plus the isValidated flag from the JSON.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class CheckNfcResponse extends BaseResponse {
    @SerializedName("isValidated")
    private boolean isValidated;
}
