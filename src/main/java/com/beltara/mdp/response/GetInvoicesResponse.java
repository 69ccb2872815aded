/*
 * One page of driver invoices with its page size, current page, sort field and direction, and
 * total count and pages, on top of the base code and message. It is Serializable, and @Data gives
 * it getters and setters.
 */
package com.beltara.mdp.response;

import com.beltara.mdp.model.Invoice;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GetInvoicesResponse extends BaseResponse implements Serializable {
    @SerializedName("driverInvoices")
    private List<Invoice> driverInvoices;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("sortField")
    private String sortField;
    @SerializedName("sortDirection")
    private String sortDirection;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("totalPage")
    private int totalPage;

}
