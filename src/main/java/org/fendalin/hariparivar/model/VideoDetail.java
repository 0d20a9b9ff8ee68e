/*
 * Parcelable with no state: both parcel methods are empty, and the two constructors build the same
 * empty object.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of a video detail response; nothing reads its fields.
 */
public class VideoDetail implements Parcelable {

    public VideoDetail() {
    }

    /**
     * Kept in step with writeToParcel; both are empty, so nothing is read.
     */
    protected VideoDetail(Parcel in) {
    }

    public static final Creator<VideoDetail> CREATOR = new Creator<VideoDetail>() {
        @Override
        public VideoDetail createFromParcel(Parcel in) {
            return new VideoDetail(in);
        }

        @Override
        public VideoDetail[] newArray(int size) {
            return new VideoDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; any field added must be written here in the order the Parcel constructor
     * reads it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
