package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of audio_list/{ids}: the playable file of each requested track.
 */
public class AudioForPlaylistVo {

    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * Stays null when the key is absent; error can also be null, so check both before use.
     */
    @SerializedName("data")
    @Expose
    private List<Album> data = null;

    public Boolean getError() {
        return error;
    }

    public List<Album> getData() {
        return data;
    }
}
