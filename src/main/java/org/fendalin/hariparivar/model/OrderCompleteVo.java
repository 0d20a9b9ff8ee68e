package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to placing an order; only the error flag is read.
 */
public class OrderCompleteVo {

    /**
     * Primitive: a missing key reads as false, the same as success.
     */
    @SerializedName("error")
    @Expose
    private boolean error;

    public boolean getError() {
        return error;
    }
}
