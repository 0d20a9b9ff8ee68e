package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of video_list/{ids} and of video/{id}: stream URLs and audio file of each video.
 */
public class VideoForPlaylistVo {

    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * A list even for the single video/{id} call; null when no "data" key is present.
     */
    @SerializedName("data")
    @Expose
    private List<Dataum1> data = null;

    public Boolean getError() {
        return error;
    }

    public List<Dataum1> getData() {
        return data;
    }
}
