/*
 * Gson model holding the same three enterprise fields as EnterpriseIdentity plus driverIdentity,
 * with Lombok @Data accessors and equality.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Identity
{

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("appIdentity")
    private String appIdentity;

    @SerializedName("appKey")
    private String appKey;

    @SerializedName("driverIdentity")
    private String driverIdentity;

}
