/*
 * Data holder for one audio track. Gson fills it from JSON keys named like its fields, and it is
 * passed between Android components as a Parcelable. Parceling writes its nine strings in a fixed
 * order, and the Parcel constructor reads them back in that same order, so a new field needs both
 * places changed. comment and type have setters but no getters here, so they are only carried
 * through JSON and parcels.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio track of an album; also the queue item handed to the player and the stored audio
 * favourite (JSON).
 */
public class Album implements Parcelable {

    @SerializedName("audio_id")
    @Expose
    private String audio_id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("artist")
    @Expose
    private String artist;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("album_image")
    @Expose
    private String album_image;

    @SerializedName("file")
    @Expose
    private String file;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("album_name")
    @Expose
    private String album_name;

    @SerializedName("album_id")
    @Expose
    private String album_id;

    /**
     * The no-argument constructor lets Gson create instances and lets code build items field by
     * field.
     */
    public Album() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected Album(Parcel in) {
        audio_id = in.readString();
        title = in.readString();
        artist = in.readString();
        comment = in.readString();
        album_image = in.readString();
        file = in.readString();
        type = in.readString();
        album_name = in.readString();
        album_id = in.readString();
    }

    /**
     * Android looks up this static field to rebuild Album objects from a Parcel, including arrays
     * through newArray.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAlbum_image() {
        return album_image;
    }

    public void setAlbum_image(String album_image) {
        this.album_image = album_image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString keep nulls, so unset fields come back null.
        dest.writeString(audio_id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(comment);
        dest.writeString(album_image);
        dest.writeString(file);
        dest.writeString(type);
        dest.writeString(album_name);
        dest.writeString(album_id);
    }
}
