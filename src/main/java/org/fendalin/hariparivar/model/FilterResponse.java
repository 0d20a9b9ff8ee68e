/*
 * Wraps the filter lists reply; only the data object is mapped, and Gson ignores any other keys.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the audio filter lists.
 */
public class FilterResponse {

    /**
     * Null when the reply lacks a data key.
     */
    @SerializedName("data")
    @Expose
    private FilterData data;

    public FilterData getData() {
        return data;
    }
}
