/*
 * Posts the locations BDLocationUtil has collected as a JSON array. When the platform accepts
 * them, it removes exactly that many from the front of the list.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.model.Location;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.BDLocationUtil;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.List;

/**
 * Uploads the collected locations; they are dropped only once the platform has taken them.
 */
public class LocationUploadTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public LocationUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BDLocationUtil locationUtil = BDLocationUtil.getInstance(context);
        // This is a copy, so fixes that arrive during the request are added after it and are not
        // sent this time.
        List<Location> locations = locationUtil.getLocations();
        if (locations.isEmpty()) {
            LogUtil.i("ALCT", "no location to upload");
            return null;
        }

        BaseResponse response = HttpUtil.request(context, "POST", "/locations", locations, BaseResponse.class);
        if (response != null && !response.hasError()) {
            // Only the first size entries are removed: with 5 sent and 2 received meanwhile, the 2
            // new ones remain for the next run. A failed request removes nothing, so the same
            // locations are sent again.
            locationUtil.removeLocations(locations.size());
            LogUtil.i("ALCT", "uploaded " + locations.size() + " locations");
        } else {
            LogUtil.e("ALCT", "upload locations failed");
        }
        return null;
    }
}
