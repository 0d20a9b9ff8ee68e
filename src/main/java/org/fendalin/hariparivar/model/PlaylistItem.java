/*
 * Holds one playlist entry as flat strings: ids for album, audio and track item, album image and
 * name, artist, title, bookmarks, a type, a video quality and two flags. Gson maps each field from
 * a JSON key spelled the same as the field name. It is not Parcelable, unlike Tracks and the video
 * models, so it moves around only as a Java object or as JSON. All values are Strings, including
 * the flags, so callers test their text rather than read booleans or numbers.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaylistItem {
    /**
     * The JSON key matches the field name exactly, so renaming the field without changing the
     * annotation is harmless, but changing the annotation breaks existing JSON.
     */
    @SerializedName("albumId")
    @Expose
    private String albumId;

    @SerializedName("audioId")
    @Expose
    private String audioId;

    @SerializedName("trackItemId")
    @Expose
    private String trackItemId;

    /**
     * Held as a String; whatever form it takes is decided by the code that fills it.
     */
    @SerializedName("albumImage")
    @Expose
    private String albumImage;

    @SerializedName("albumName")
    @Expose
    private String albumName;

    @SerializedName("artist")
    @Expose
    private String artist;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * A single String rather than a list; any structure inside it is left to the code that builds
     * and reads it.
     */
    @SerializedName("bookmarkList")
    @Expose
    private String bookmarkList;

    /**
     * A free-text type value; nothing here limits which values are allowed.
     */
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Stored as text, so any comparison against quality names has to match the exact string.
     */
    @SerializedName("videoQuality")
    @Expose
    private String videoQuality;

    /**
     * Both this and isFromVideo are Strings, so null, empty and any text value are all possible.
     */
    @SerializedName("isDownloadable")
    @Expose
    private String isDownloadable;

    @SerializedName("isFromVideo")
    @Expose
    private String isFromVideo;


    /**
     * All getters return the stored value unchanged, and setters accept null.
     */
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getTrackItemId() {
        return trackItemId;
    }

    public void setTrackItemId(String trackItemId) {
        this.trackItemId = trackItemId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookmarkList() {
        return bookmarkList;
    }

    public void setBookmarkList(String bookmarkList) {
        this.bookmarkList = bookmarkList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    public String getIsFromVideo() {
        return isFromVideo;
    }

    public void setIsFromVideo(String isFromVideo) {
        this.isFromVideo = isFromVideo;
    }
}
