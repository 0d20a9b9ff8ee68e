/*
 * Describes one video item from JSON: its id, title, thumbnail pictures, playback URLs, download
 * links, audio file, comment and a downloadable flag. Gson fills it through the public no-argument
 * constructor, and it can be passed between components as a Parcel. The Parcel format is eight
 * values in declaration order, with the three lists written as typed lists through the CREATOR of
 * VideoThumbs, VideoUrl and VideoDownloadLink.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Dataum1 implements Parcelable {

    @SerializedName("video_id")
    @Expose
    private String video_id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * Starts as an empty list, so when the JSON lacks this key the getter returns an empty list
     * rather than null.
     */
    @SerializedName("pictures")
    @Expose
    private List<VideoThumbs> pictures = new ArrayList<>();

    @SerializedName("url")
    @Expose
    private List<VideoUrl> url = new ArrayList<>();

    /**
     * Unlike pictures and url this starts null, so an absent key leaves getDownloadLink returning
     * null.
     */
    @SerializedName("download_link")
    @Expose
    private List<VideoDownloadLink> downloadLink = null;

    @SerializedName("audio_file")
    @Expose
    private String audioFile;

    @SerializedName("comment")
    @Expose
    private String comment;

    /**
     * Kept as a String, not a Boolean; callers compare its text value.
     */
    @SerializedName("is_downloadable")
    @Expose
    private String isDownloadable;

    /**
     * Reads must follow writeToParcel exactly: two strings, three typed lists, three strings.
     */
    protected Dataum1(Parcel in) {
        video_id = in.readString();
        title = in.readString();
        // createTypedArrayList yields null if a null list was written, so pictures and url can be
        // null after unparcelling even though they start empty.
        pictures = in.createTypedArrayList(VideoThumbs.CREATOR);
        url = in.createTypedArrayList(VideoUrl.CREATOR);
        downloadLink = in.createTypedArrayList(VideoDownloadLink.CREATOR);
        audioFile = in.readString();
        comment = in.readString();
        isDownloadable = in.readString();
    }

    public static final Creator<Dataum1> CREATOR = new Creator<Dataum1>() {
        @Override
        public Dataum1 createFromParcel(Parcel in) {
            return new Dataum1(in);
        }

        @Override
        public Dataum1[] newArray(int size) {
            return new Dataum1[size];
        }
    };

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoUrl> getUrl() {
        return url;
    }

    public void setUrl(List<VideoUrl> url) {
        this.url = url;
    }

    public List<VideoDownloadLink> getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(List<VideoDownloadLink> downloadLink) {
        this.downloadLink = downloadLink;
    }

    public List<VideoThumbs> getPictures() {
        return pictures;
    }

    public void setPictures(List<VideoThumbs> pictures) {
        this.pictures = pictures;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public void setIsDownloadable(String isDownloadable) {
        this.isDownloadable = isDownloadable;
    }

    /**
     * Needed by Gson to create the object so the list initialisers run before JSON values are set.
     */
    public Dataum1(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
        dest.writeString(title);
        // Each list is written with a length prefix and then element by element, so the reading
        // side must use the matching CREATOR for each.
        dest.writeTypedList(pictures);
        dest.writeTypedList(url);
        dest.writeTypedList(downloadLink);
        dest.writeString(audioFile);
        dest.writeString(comment);
        dest.writeString(isDownloadable);
    }
}
