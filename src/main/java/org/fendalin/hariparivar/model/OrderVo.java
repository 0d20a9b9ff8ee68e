/*
 * Wraps the order history reply: a nullable Boolean error flag and an ArrayList of orders.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the order history.
 */
public class OrderVo {

    /**
     * Boxed: null if the key is missing.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * Null when data is absent.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Order> data = null;

    public Boolean getError() {
        return error;
    }

    public ArrayList<Order> getData() {
        return data;
    }
}
