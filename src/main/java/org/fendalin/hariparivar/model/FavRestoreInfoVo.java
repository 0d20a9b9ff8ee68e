/*
 * Wraps a favourites restore reply: a primitive error flag and the list of restored entries.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the favourites restore.
 */
public class FavRestoreInfoVo {

    /**
     * Primitive, so a reply without the key reads as false, never null.
     */
    @SerializedName("error")
    @Expose
    private boolean error;

    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<FavRestoreDataVo> data = null;

    public boolean getError() {
        return error;
    }

    public List<FavRestoreDataVo> getData() {
        return data;
    }
}
