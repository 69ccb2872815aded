/*
 * Fetches from the open platform the names of one shipment's images of a given type, through
 * HttpUtil.request with the stored token.
 */
package com.beltara.mdp.a;

import android.content.Context;

import com.beltara.mdp.response.GetImageNamesResponse;
import com.beltara.mdp.util.HttpUtil;

public class ImageNamesRequester {

    /**
     * @return the names of the shipment's images of that type, or null when the platform cannot be
     * reached
     */
    public GetImageNamesResponse execute(Context context, String enterpriseCode, String shipmentCode, String imageType) {
        // The three arguments become the query string, each value URL-encoded; a GET carries no
        // body, hence the null.
        return HttpUtil.request(context, "GET", "/shipment/image-names" + HttpUtil.query("enterpriseCode",
                enterpriseCode, "shipmentCode", shipmentCode, "imageType", imageType), null, GetImageNamesResponse.class);
    }
}
