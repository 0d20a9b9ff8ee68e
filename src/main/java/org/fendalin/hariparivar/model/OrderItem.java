/*
 * Holds one invoice line as three strings mapped from product_name, product_price and
 * product_image.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an invoice.
 */
public class OrderItem {

    @SerializedName("product_name")
    @Expose
    private String productName;

    /**
     * Price stays text, so summing lines needs parsing first.
     */
    @SerializedName("product_price")
    @Expose
    private String productPrice;

    @SerializedName("product_image")
    @Expose
    private String productImage;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductImage() {
        return productImage;
    }
}
