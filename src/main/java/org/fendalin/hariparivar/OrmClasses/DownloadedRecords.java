package org.fendalin.hariparivar.OrmClasses;

import com.orm.SugarRecord;

/**
 * A downloaded track stored with Sugar ORM. The field "type" is the column TYPE that the download
 * list queries.
 */
public class DownloadedRecords extends SugarRecord {

    String trackid;
    String trackname;
    String albumname;
    String thumbnail;
    String type;
    String downloadedpath;

    public DownloadedRecords() {
    }

    public DownloadedRecords(String trackid, String trackname, String albumname, String thumbnail,
                             String type, String downloadedpath) {
        this.trackid = trackid;
        this.trackname = trackname;
        this.albumname = albumname;
        this.thumbnail = thumbnail;
        this.type = type;
        this.downloadedpath = downloadedpath;
    }

    public String getTrackid() {
        return trackid;
    }

    public String getTrackname() {
        return trackname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getDownloadedpath() {
        return downloadedpath;
    }
}
