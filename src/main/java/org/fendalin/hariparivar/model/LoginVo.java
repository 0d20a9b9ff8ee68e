package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registration response: error flag and the message shown to the user.
 */
public class LoginVo {

    /**
     * Boxed, so a missing key gives null rather than false.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
