/*
 * Holds one track row with public string fields for id, name, album name, thumbnail, type and
 * downloaded path. It is Parcelable, which lets it serve as the item type of AlbumExpand groups in
 * the expandable list. The Parcel format is six strings in declaration order, and the protected
 * constructor reads them back in that same order.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Tracks implements Parcelable {

    /**
     * Fields are public and also have getters and setters, so they can be changed directly without
     * going through the setters.
     */
    public String trackid;
    public String trackname;
    public String albumname;
    public String thumbnail;
    public String type;
    /**
     * May be null when nothing has been downloaded, since no default is set and the Parcel carries
     * null strings through.
     */
    public String downloadedpath;

    public String getTrackid() {
        return trackid;
    }

    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }

    public String getTrackname() {
        return trackname;
    }

    public void setTrackname(String trackname) {
        this.trackname = trackname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownloadedpath() {
        return downloadedpath;
    }

    public void setDownloadedpath(String downloadedpath) {
        this.downloadedpath = downloadedpath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reading constructor below, because a Parcel keeps no field
        // names.
        dest.writeString(trackid);
        dest.writeString(trackname);
        dest.writeString(albumname);
        dest.writeString(thumbnail);
        dest.writeString(type);
        dest.writeString(downloadedpath);
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding Tracks from a Parcel.
     */
    public static final Parcelable.Creator<Tracks> CREATOR
            = new Parcelable.Creator<Tracks>() {
        public Tracks createFromParcel(Parcel in) {
            return new Tracks(in);
        }

        public Tracks[] newArray(int size) {
            return new Tracks[size];
        }
    };

    /**
     * Used when building tracks by hand before setting fields.
     */
    public Tracks() {
    }

    /**
     * Reads the six strings in the order writeToParcel wrote them.
     */
    protected Tracks(Parcel in) {
        trackid = in.readString();
        trackname = in.readString();
        albumname = in.readString();
        thumbnail = in.readString();
        type = in.readString();
        downloadedpath = in.readString();
    }
}
