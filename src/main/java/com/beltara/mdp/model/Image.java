/*
 * Adds file name, data, extension and taken date to Location's fields. @Data's equals and hashCode
 * compare only these four fields.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Image extends Location
{

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("fileData")
    private String fileData;

    @SerializedName("fileExt")
    private String fileExt;

    @SerializedName("imageTakenDate")
    private String imageTakenDate;

}
