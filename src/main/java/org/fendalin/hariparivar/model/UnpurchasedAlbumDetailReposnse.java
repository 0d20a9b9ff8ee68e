/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every instance round-trips as the same empty object.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Detail entry of an album not yet bought; nothing reads its fields.
 */
public class UnpurchasedAlbumDetailReposnse implements Parcelable {

    public UnpurchasedAlbumDetailReposnse() {
    }

    /**
     * Reads nothing because writeToParcel writes nothing. Adding a field needs a read here matched
     * by a write below, in the same order.
     */
    protected UnpurchasedAlbumDetailReposnse(Parcel in) {
    }

    /**
     * Android finds this field by its name when rebuilding the object from a Parcel.
     */
    public static final Creator<UnpurchasedAlbumDetailReposnse> CREATOR = new Creator<UnpurchasedAlbumDetailReposnse>() {
        @Override
        public UnpurchasedAlbumDetailReposnse createFromParcel(Parcel in) {
            return new UnpurchasedAlbumDetailReposnse(in);
        }

        @Override
        public UnpurchasedAlbumDetailReposnse[] newArray(int size) {
            return new UnpurchasedAlbumDetailReposnse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
