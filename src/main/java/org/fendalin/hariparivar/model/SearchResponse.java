/*
 * Wraps the filter search reply: a nullable Boolean error flag and the result list.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the audio filter search.
 */
public class SearchResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * A missing key leaves null; an empty array gives an empty ArrayList.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<SearchData> data = null;

    public Boolean getError() {
        return error;
    }

    public ArrayList<SearchData> getData() {
        return data;
    }
}
