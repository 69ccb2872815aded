/*
 * Loads an invoice list for one enterprise code off the main thread and reports the outcome to a
 * listener. The enterprise code is fixed when the task is built. The three Integer arguments given
 * to execute are passed in order to the static InvoicesRequester.execute call. onPostExecute, run
 * by AsyncTask on the main thread, treats a null response as a system error and forwards an error
 * response's own code and message. Otherwise it passes the whole response object to onSuccess.
 */
package com.beltara.mdp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beltara.mdp.a.InvoicesRequester;
import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.util.LogUtil;

public class GetInvoicesTask extends AsyncTask<Integer, Integer, GetInvoicesResponse>{

    private Context mContext;

    private String enterpriseCode;

    private OnDownloadResultListener listener;

    private final static String currentClassName = "GetInvoiceListTask --- ";

    public GetInvoicesTask(Context context, String _enterpriseCode, OnDownloadResultListener l){
        mContext = context;
        listener = l;
        enterpriseCode = _enterpriseCode;
    }

    @Override
    protected GetInvoicesResponse doInBackground(Integer... paramIntegers) {
        LogUtil.i("ALCT", currentClassName + "doInBackground");

        // Needs at least three Integer arguments; with fewer, the indexing throws
        // ArrayIndexOutOfBoundsException in the background.
        return InvoicesRequester.execute(mContext, enterpriseCode,
                paramIntegers[0], paramIntegers[1], paramIntegers[2]);
    }

    @Override
    protected void onPostExecute(GetInvoicesResponse invoicesResponse) {
        LogUtil.i("ALCT", currentClassName + "onPostExecute");

        if(invoicesResponse == null){
            LogUtil.e("ALCT", currentClassName + "get invoice list failed");
            if(listener != null){
                listener.onFailure(ErrorConstant.SYSTEM_ERROR_CODE, ErrorConstant.SYSTEM_ERROR_MESSAGE);
            }
            return;
        }

        if(invoicesResponse.hasError()){
            LogUtil.e("ALCT", currentClassName + "get invoice list failed");

            if(listener != null){
                listener.onFailure(invoicesResponse.getErrorCode(), invoicesResponse.getErrorMessage());
            }
            return;
        }

        LogUtil.i("ALCT", currentClassName + "get invoice list succeed");
        // With no listener set, the success is only logged.
        if(listener != null){
            listener.onSuccess(invoicesResponse);
        }
    }
}
