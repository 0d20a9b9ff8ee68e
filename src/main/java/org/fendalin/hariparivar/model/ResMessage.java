package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain response with an error flag and a message.
 */
public class ResMessage {

    /**
     * Primitive: a missing key reads as false.
     */
    @SerializedName("error")
    @Expose
    private boolean error;

    /**
     * Null when the key is absent.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
