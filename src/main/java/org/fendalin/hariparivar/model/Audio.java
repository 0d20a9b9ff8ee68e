/*
 * Gson model of an audio product with read-only fields. The price is kept as the text received, so
 * no numeric formatting happens here.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Audio product row: name, display currency and price as text.
 */
public class Audio {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("display_currency")
    @Expose
    private String displayCurrency;

    @SerializedName("price")
    @Expose
    private String price;

    public String getName() {
        return name;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public String getPrice() {
        return price;
    }
}
