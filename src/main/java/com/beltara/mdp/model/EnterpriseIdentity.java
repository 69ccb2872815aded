/*
 * Gson model of an enterprise's app credentials; Lombok @Data supplies the accessors, equals,
 * hashCode and toString.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class EnterpriseIdentity
{

    @SerializedName("enterpriseCode")
    private String enterpriseCode;

    @SerializedName("appIdentity")
    private String appIdentity;

    @SerializedName("appKey")
    private String appKey;

}
