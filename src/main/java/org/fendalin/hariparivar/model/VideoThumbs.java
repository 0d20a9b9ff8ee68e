/*
 * Describes one video thumbnail from JSON: an image link, its width and height, and a second link
 * keyed link_with_play_button. Gson fills it through the no-argument constructor, and it is
 * parcelled as part of Dataum1. The Parcel order differs from declaration order:
 * linkWithPlayButton comes first, then link, width and height, and the reading constructor follows
 * that order.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoThumbs implements Parcelable {

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Integer rather than int so a missing JSON value stays null.
     */
    @SerializedName("width")
    @Expose
    private Integer width;

    @SerializedName("height")
    @Expose
    private Integer height;

    @SerializedName("link_with_play_button")
    @Expose
    private String linkWithPlayButton;


    public String getLinkWithPlayButton() {
        return linkWithPlayButton;
    }

    public void setLinkWithPlayButton(String linkWithPlayButton) {
        this.linkWithPlayButton = linkWithPlayButton;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // linkWithPlayButton is written before link; the constructor reads in this same order, so
        // both sides must change together.
        dest.writeString(linkWithPlayButton);
        dest.writeString(link);
        // writeValue tags each Integer, allowing null width and height to round-trip.
        dest.writeValue(width);
        dest.writeValue(height);

    }

    /**
     * Used by Dataum1 through createTypedArrayList to rebuild its pictures list.
     */
    public static final Creator<VideoThumbs> CREATOR
            = new Creator<VideoThumbs>() {
        public VideoThumbs createFromParcel(Parcel in) {
            return new VideoThumbs(in);
        }

        public VideoThumbs[] newArray(int size) {
            return new VideoThumbs[size];
        }
    };

    public VideoThumbs() {
    }

    /**
     * Order must match writeToParcel: linkWithPlayButton, link, width, height.
     */
    protected VideoThumbs(Parcel in) {
        linkWithPlayButton =in.readString();
        link = in.readString();
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
