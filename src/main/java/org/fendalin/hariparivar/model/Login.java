package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login response; the whole object is stored as JSON in the login preferences and read back for
 * the API key.
 */
public class Login {

    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * Read back from the stored JSON, so renaming this serialized name breaks logins already saved
     * on the device.
     */
    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("email")
    @Expose
    private String email;

    public Boolean getError() {
        return error;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEmail() {
        return email;
    }
}
