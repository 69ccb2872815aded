/*
 * Holds an invoice that Gson reads from or writes to JSON and that can be Java-serialized; Lombok
 * @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.beltara.mdp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Invoice implements Serializable{
    /**
     * Every JSON key here matches its field name, so renaming a field in Java leaves the wire
     * format unchanged as long as the annotation stays.
     */
    @SerializedName("invoiceReceiverName")
    private String invoiceReceiverName;
    @SerializedName("taxRate")
    private double taxRate;
    @SerializedName("taxAmount")
    private double taxAmount;
    @SerializedName("totalAmount")
    private double totalAmount;
    @SerializedName("totalAmountIncludeTax")
    private double totalAmountIncludeTax;
    @SerializedName("driverInvoiceCode")
    private String driverInvoiceCode;
    @SerializedName("enterpriseCode")
    private String enterpriseCode;
    @SerializedName("statusCode")
    private int statusCode;
}
