/*
 * Wraps the location list reply: a nullable Boolean error flag and the points.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the location list shown on the map.
 */
public class LocationInfoVo {

    /**
     * Boxed Boolean: a missing key leaves null, and unboxing that in a plain if throws.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * Null when data is absent.
     */
    @SerializedName("data")
    @Expose
    private List<LocationDataVo> data = null;

    public Boolean getError() {
        return error;
    }

    public List<LocationDataVo> getData() {
        return data;
    }
}
