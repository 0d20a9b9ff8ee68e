/*
 * Wraps the playlist restore reply: a primitive error flag that defaults to false, and the list of
 * restored playlists.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the playlist restore.
 */
public class PlaylistInfoVo {

    @SerializedName("error")
    @Expose
    private boolean error;

    /**
     * Null when the key is absent; otherwise one entry per playlist.
     */
    @SerializedName("data")
    @Expose
    private List<PlaylistRestoreDataVo> data = null;

    public boolean getError() {
        return error;
    }

    public List<PlaylistRestoreDataVo> getData() {
        return data;
    }
}
