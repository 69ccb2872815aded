/*
 * Runs GetImageNamesTask and GetInvoicesTask against SdkTestBase's platform and checks what
 * reaches the listener. It covers the values asked for, a platform error's code and message, the
 * unauthorized code when no token is saved, and the system error code once the platform is
 * stopped. Each helper blocks until its Result listener reports that it is done.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;

import com.beltara.mdp.constant.ErrorConstant;
import com.beltara.mdp.model.Invoice;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.task.GetImageNamesTask;
import com.beltara.mdp.task.GetInvoicesTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestersTest extends SdkTestBase {

    private Result imageNames(String... params) throws Exception {
        Result result = new Result();
        new GetImageNamesTask(context, result).execute(params);
        // The task answers on another thread, so the helper waits until the listener marks the
        // result done.
        waitFor(() -> result.done);
        return result;
    }

    private Result invoices(String enterpriseCode, Integer... params) throws Exception {
        Result result = new Result();
        new GetInvoicesTask(context, enterpriseCode, result).execute(params);
        waitFor(() -> result.done);
        return result;
    }

    @Test
    public void listenerGetsTheImageNamesOfTheShipmentAsked() throws Exception {
        saveValidToken();

        Result result = imageNames("E001", "S1001", "pickup");

        assertEquals(Arrays.asList("S1001-pickup-1.jpg", "S1001-pickup-2.jpg"), result.value);
    }

    @Test
    public void listenerGetsTheInvoicePageAsked() throws Exception {
        saveValidToken();

        // Status 1, page 2, size 2: with 3 invoices in all, the second page holds only the third
        // invoice, and the page count is 3 divided by 2, rounded up, which is 2.
        GetInvoicesResponse page = (GetInvoicesResponse) invoices("E001", 1, 2, 2).value;

        List<String> codes = new ArrayList<>();
        for (Invoice invoice : page.getDriverInvoices()) {
            codes.add(invoice.getDriverInvoiceCode());
        }
        assertEquals(Arrays.asList("INV-005"), codes);
        assertEquals(339.0, page.getDriverInvoices().get(0).getTotalAmountIncludeTax(), 0);
        assertEquals(2, page.getCurrentPage());
        assertEquals(3, page.getTotalCount());
        assertEquals(2, page.getTotalPage());
    }

    @Test
    public void platformErrorsReachOnFailureWithTheirCodeAndMessage() throws Exception {
        saveValidToken();

        Result noShipment = imageNames("E001", "S9999", "pickup");
        assertEquals("OB010503", noShipment.errorCode);
        assertEquals("shipment does not exist", noShipment.errorMessage);

        // A page size of 0 is refused by the platform with SS000400, which reaches onFailure like
        // any other platform code.
        assertEquals("SS000400", invoices("E001", 1, 1, 0).errorCode);
    }

    @Test
    public void noTokenGivesUnauthorizedAndNoAnswerGivesSystemError() throws Exception {
        // No token is saved yet, so HttpUtil.request answers with the unauthorized code for both
        // tasks without calling out.
        assertEquals(ErrorConstant.UNAUTHORIZED_ERROR_CODE, imageNames("E001", "S1001", "pickup").errorCode);
        assertEquals(ErrorConstant.UNAUTHORIZED_ERROR_CODE, invoices("E001", 1, 1, 2).errorCode);

        saveValidToken();
        // With the platform stopped, HttpUtil.send gets no answer and returns null, which both
        // tasks report as the system error code.
        platform.stop();
        assertEquals(ErrorConstant.SYSTEM_ERROR_CODE, imageNames("E001", "S1001", "pickup").errorCode);
        assertEquals(ErrorConstant.SYSTEM_ERROR_CODE, invoices("E001", 1, 1, 2).errorCode);
    }
}
