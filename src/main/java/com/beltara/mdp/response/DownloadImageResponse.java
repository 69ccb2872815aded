/*
 * Reply to an image download, with the image content held as a string in fileData beside the base
 * code and message.
 */
package com.beltara.mdp.response;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class DownloadImageResponse extends BaseResponse {
    @SerializedName("fileData")
    private String fileData;
}
