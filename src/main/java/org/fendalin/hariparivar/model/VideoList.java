/*
 * Gson fills these three fields from the reply. None has a setter, so the object is read-only once
 * built.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Product list response: error flag, optional status text and the products.
 */
public class VideoList {

    /**
     * Boxed Boolean: a missing key gives null, and unboxing that throws.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when absent; otherwise the getter hands out this list itself, not a copy.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<Videos> data = null;

    public Boolean getError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Videos> getData() {
        return data;
    }
}
