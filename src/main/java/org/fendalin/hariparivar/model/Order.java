/*
 * Holds one order from the history reply as Gson fills it, and flattens its five string fields
 * into a Parcel so it can travel between screens. The Parcel constructor reads them back in the
 * same order that writeToParcel writes them.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One past order in the order history; passed to the invoice screen as a Parcelable.
 */
public class Order implements Parcelable {

    /**
     * Text like the other fields, so it goes through writeString and round-trips as null when
     * missing.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Must be declared explicitly, because declaring the Parcel constructor removes the implicit
     * no-arg one.
     */
    public Order() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected Order(Parcel in) {
        id = in.readString();
        invoiceNo = in.readString();
        amount = in.readString();
        date = in.readString();
        status = in.readString();
    }

    /**
     * Must be a public static field named CREATOR; Android looks it up by that name when
     * rebuilding the object from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position. Otherwise every later field is read shifted.
        dest.writeString(id);
        dest.writeString(invoiceNo);
        dest.writeString(amount);
        dest.writeString(date);
        dest.writeString(status);
    }
}
