/*
 * Carries one location point from the server as three strings.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recorded location: coordinates as text and the time it was recorded.
 */
public class LocationDataVo {

    /**
     * Coordinates stay as text, so they must be parsed to numbers before use, and a malformed
     * value fails at that point, not during parsing of the reply.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    /**
     * Holds the recording time as the server formats it.
     */
    @SerializedName("location_on")
    @Expose
    private String locationOn;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocationOn() {
        return locationOn;
    }
}
