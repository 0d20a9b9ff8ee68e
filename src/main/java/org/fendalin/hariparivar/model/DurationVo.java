package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bookmark of a playlist track: a title and a position (milliseconds as text; HH:mm:ss inside
 * the backup JSON).
 */
public class DurationVo {

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Kept as text so the same field can hold milliseconds in the app and HH:mm:ss in the backup
     * JSON.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
