/*
 * Answer of the image-names request: the shared BaseResponse fields plus the list of names.
 */
package com.beltara.mdp.response;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetImageNamesResponse extends BaseResponse {
    /**
     * No SerializedName, so Gson matches the JSON key imageNames directly.
     */
    private ArrayList<String> imageNames;
}
