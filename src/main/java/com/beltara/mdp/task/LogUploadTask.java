/*
 * Posts a snapshot of LogUtil's kept lines as a JSON array and, on success, removes that many
 * lines from the front.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;

import java.util.List;

/**
 * Uploads the lines LogUtil kept; they are dropped only once the platform has taken them.
 */
public class LogUploadTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public LogUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<String> lines = LogUtil.getLines();
        BaseResponse response = HttpUtil.request(context, "POST", "/logs", lines, BaseResponse.class);
        if (response != null && !response.hasError()) {
            // Lines logged during the request, including the failure message below, lie after the
            // snapshot and are kept for the next run.
            LogUtil.removeLines(lines.size());
        } else {
            LogUtil.e("ALCT", "upload log failed");
        }
        return null;
    }
}
