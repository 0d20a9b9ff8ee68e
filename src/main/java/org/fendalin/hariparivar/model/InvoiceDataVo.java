/*
 * Holds one invoice as Gson maps it: number, amount, status and date as text, plus the order
 * lines.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The invoice of one order with its items.
 */
public class InvoiceDataVo {

    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;

    /**
     * Amount is text, so any arithmetic needs parsing first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("date")
    @Expose
    private String date;

    /**
     * Null rather than empty when the reply has no order_items key.
     */
    @SerializedName("order_items")
    @Expose
    private ArrayList<OrderItem> orderItems = null;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<OrderItem> getOrderItems() {
        return orderItems;
    }
}
