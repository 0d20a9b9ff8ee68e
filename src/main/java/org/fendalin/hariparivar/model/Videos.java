/*
 * Holds one catalogue product as Gson maps it, and also flattens it into a Parcel. The Parcel
 * constructor reads the thirteen fields back in exactly the order writeToParcel writes them,
 * including the nested GroupProduct list through its CREATOR. Only isPurchased and category have
 * setters, so those two are the only fields callers can change after Gson or the Parcel has built
 * the object.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Catalogue product (album or video) as listed by the server; kept in the cart and favourites as
 * JSON and passed between screens as a Parcelable.
 */
public class Videos implements Parcelable {

    /**
     * Integer, not int: a missing id stays null, which is why it is parcelled with writeValue
     * rather than writeInt.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("display_currency")
    @Expose
    private String displayCurrency;

    @SerializedName("display_price")
    @Expose
    private String displayPrice;

    /**
     * The flag is kept as the text the server sends, so checks compare strings.
     */
    @SerializedName("is_purchased")
    @Expose
    private String isPurchased;

    @SerializedName("is_downloadable")
    @Expose
    private String isDownloadable;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("product_type")
    @Expose
    private String productType;

    /**
     * Null when the reply has no group_products. writeTypedList and createTypedArrayList both
     * accept null, so it round-trips as null.
     */
    @SerializedName("group_products")
    @Expose
    private ArrayList<GroupProduct> groupProducts = null;

    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Needed explicitly, since declaring the Parcel constructor removes the implicit no-arg one.
     */
    public Videos() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected Videos(Parcel in) {
        // readValue pairs with writeValue. It returns null when null was written, and the cast
        // keeps that null.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        title = in.readString();
        image = in.readString();
        displayCurrency = in.readString();
        displayPrice = in.readString();
        isPurchased = in.readString();
        isDownloadable = in.readString();
        category = in.readString();
        link = in.readString();
        productType = in.readString();
        // Uses GroupProduct.CREATOR, so the items must have been written with writeTypedList, as
        // writeToParcel does.
        groupProducts = in.createTypedArrayList(GroupProduct.CREATOR);
        sku = in.readString();
    }

    public static final Creator<Videos> CREATOR = new Creator<Videos>() {
        @Override
        public Videos createFromParcel(Parcel in) {
            return new Videos(in);
        }

        @Override
        public Videos[] newArray(int size) {
            return new Videos[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getIsPurchased() {
        return isPurchased;
    }

    /**
     * Changes only this instance; a copy already written to a Parcel or serialized keeps the old
     * value.
     */
    public void setIsPurchased(String isPurchased) {
        this.isPurchased = isPurchased;
    }

    public String getIsDownloadable() {
        return isDownloadable;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return link;
    }

    public String getProductType() {
        return productType;
    }

    public ArrayList<GroupProduct> getGroupProducts() {
        return groupProducts;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null id survives. The order of the writes below must
        // equal the reads in the Parcel constructor, or each later field lands in the wrong slot.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(displayCurrency);
        dest.writeString(displayPrice);
        dest.writeString(isPurchased);
        dest.writeString(isDownloadable);
        dest.writeString(category);
        dest.writeString(link);
        dest.writeString(productType);
        dest.writeTypedList(groupProducts);
        dest.writeString(sku);
    }
}
