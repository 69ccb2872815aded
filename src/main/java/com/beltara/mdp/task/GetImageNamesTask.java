/*
 * Fetches image names off the main thread and hands the result to a listener. doInBackground
 * passes the context and three string parameters to an ImageNamesRequester. onPostExecute, which
 * AsyncTask runs on the main thread, sends the response to onFailure or onSuccess. A null response
 * counts as a system error, and a response that reports an error passes on its own code and
 * message.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.a.ImageNamesRequester;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.response.GetImageNamesResponse;
import com.beltara.mdp.util.LogUtil;

public class GetImageNamesTask extends AsyncTask<String, Integer, GetImageNamesResponse>{

    private Context mContext;

    private OnDownloadResultListener listener;

    private static final String currentClassName  = "GetImageNamesTask ---  ";

    public GetImageNamesTask(Context context, OnDownloadResultListener l){
        mContext = context;
        listener = l;
    }

    /**
     * Private, so callers outside this class must use the constructor that takes a context and a
     * listener.
     */
    @SuppressWarnings("unused")
    private GetImageNamesTask(){};

    @Override
    protected GetImageNamesResponse doInBackground(String... params) {
        LogUtil.i("ALCT", currentClassName + "GetImageNamesTask...doInBackground");
        // Needs at least three parameters; with fewer, the indexing throws
        // ArrayIndexOutOfBoundsException on the background thread.
        return new ImageNamesRequester().execute(mContext, params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(GetImageNamesResponse response) {
        LogUtil.i("ALCT", currentClassName + "GetImageNamesTask...onPostExecute");
        if(response == null){
            // The listener is optional; when it is null, the outcome is only logged.
            if(listener != null){
                listener.onFailure(ErrorConstant.SYSTEM_ERROR_CODE, ErrorConstant.SYSTEM_ERROR_MESSAGE);
            }

            LogUtil.e("ALCT", currentClassName + "GetImageNamesTask... failed");
            return;
        }

        if(response.hasError()){
            if(listener != null){
                listener.onFailure(response.getErrorCode(), response.getErrorMessage());
            }

            LogUtil.e("ALCT", currentClassName + "GetImageNamesTask... failed");
            return;
        }

        if(listener != null){
            listener.onSuccess(response.getImageNames());
        }

        LogUtil.i("ALCT", currentClassName + "GetImageNamesTask.. succeed");
    }

}
