/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so every instance is alike.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download link entry of a video; nothing reads its fields.
 */
public class VideoDownloadLink implements Parcelable {

    public VideoDownloadLink() {
    }

    /**
     * Empty to match writeToParcel. A read here without a matching write would consume bytes that
     * belong to the next value in the parcel.
     */
    protected VideoDownloadLink(Parcel in) {
    }

    public static final Creator<VideoDownloadLink> CREATOR = new Creator<VideoDownloadLink>() {
        @Override
        public VideoDownloadLink createFromParcel(Parcel in) {
            return new VideoDownloadLink(in);
        }

        @Override
        public VideoDownloadLink[] newArray(int size) {
            return new VideoDownloadLink[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
