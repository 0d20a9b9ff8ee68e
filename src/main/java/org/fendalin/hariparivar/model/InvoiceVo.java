package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of one order's invoice; data is a single object.
 */
public class InvoiceVo {

    /**
     * Boxed, so it is null when the key is missing, and unboxing it then throws.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("data")
    @Expose
    private InvoiceDataVo data;

    public Boolean getError() {
        return error;
    }

    public InvoiceDataVo getData() {
        return data;
    }
}
