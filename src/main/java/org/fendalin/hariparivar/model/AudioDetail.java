/*
 * Gson model of an album detail that can also travel as a Parcelable, with its AlbumsList track
 * list nested as a child Parcelable. The Parcel constructor reads five strings and then the list,
 * in the order writeToParcel writes them. Only getters are exposed, so values come from JSON or a
 * parcel.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Album detail: its name, image, share link, download flag and the track list.
 */
public class AudioDetail implements Parcelable {

    /**
     * Kept as text (a number in the JSON is read as its digits), because callers put it straight
     * into the player's "Album_id" String extra.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Held as the raw text from the JSON; it is not turned into a boolean here.
     */
    @SerializedName("is_downloadable")
    @Expose
    private String isDownloadable;

    @SerializedName("album_list")
    @Expose
    private AlbumsList albumList;

    public AudioDetail() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected AudioDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        link = in.readString();
        isDownloadable = in.readString();
        // AlbumsList's class loader is needed to rebuild the nested object. A null albumList is
        // written and read back as null.
        albumList = in.readParcelable(AlbumsList.class.getClassLoader());
    }

    public static final Creator<AudioDetail> CREATOR = new Creator<AudioDetail>() {
        @Override
        public AudioDetail createFromParcel(Parcel in) {
            return new AudioDetail(in);
        }

        @Override
        public AudioDetail[] newArray(int size) {
            return new AudioDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public AlbumsList getAlbumList() {
        return albumList;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(isDownloadable);
        dest.writeParcelable(albumList, flags);
    }
}
