/*
 * Pairs a playlist name with its item list, as mapped from playlistName and playlistItem.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One restored playlist with its items.
 */
public class PlaylistRestoreDataVo {

    @SerializedName("playlistName")
    @Expose
    private String playlistName;

    /**
     * A missing key leaves null, while an empty JSON array gives an empty list.
     */
    @SerializedName("playlistItem")
    @Expose
    private List<PlaylistItem> playlistItem = null;

    public String getPlaylistName() {
        return playlistName;
    }

    public List<PlaylistItem> getPlaylistItem() {
        return playlistItem;
    }
}
