/*
 * Fetches one page of the driver's invoices in a given status through HttpUtil.request, which adds
 * the stored token.
 */
package com.beltara.mdp.a;

import android.content.Context;

import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.util.HttpUtil;

public class InvoicesRequester {

    /**
     * @return one page of the driver's invoices in that status, or null when the platform cannot be
     * reached
     */
    public static GetInvoicesResponse execute(Context context, String enterpriseCode, int statusCode, int currentPage,
                                              int pageSize) {
        // HttpUtil.query turns the ints into text, so code E001, status 1, page 2 and size 10 give
        // ?enterpriseCode=E001&statusCode=1&currentPage=2&pageSize=10.
        return HttpUtil.request(context, "GET", "/driver/invoices" + HttpUtil.query("enterpriseCode", enterpriseCode,
                "statusCode", statusCode, "currentPage", currentPage, "pageSize", pageSize), null,
                GetInvoicesResponse.class);
    }
}
