/*
 * Wraps the free audio reply: a primitive error flag and the album list.
 */
package org.fendalin.hariparivar.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.fendalin.hariparivar.model.Album;

import java.util.ArrayList;

/**
 * Response of the free audio list.
 */
public class ParamrutAudioResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    @SerializedName("data")
    @Expose
    private ArrayList<Album> data = null;

    /**
     * Named isError, unlike the getError of the other replies. Gson maps by field, so the accessor
     * name has no effect on parsing.
     */
    public boolean isError() {
        return error;
    }

    public ArrayList<Album> getData() {
        return data;
    }
}
