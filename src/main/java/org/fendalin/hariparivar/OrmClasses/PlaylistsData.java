package org.fendalin.hariparivar.OrmClasses;

import com.orm.SugarRecord;

/**
 * A user playlist stored with Sugar ORM; its records point back to it through the id.
 */
public class PlaylistsData extends SugarRecord {

    String playlist_name;

    public PlaylistsData() {
    }

    public PlaylistsData(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }
}
