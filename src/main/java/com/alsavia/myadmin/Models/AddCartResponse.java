/*
 * Gson model of a reply with a boolean "status" and an integer "cart_count", both exposed
 * read-only.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class AddCartResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("cart_count")
    private int cartCount;

    public boolean isStatus() {
        return status;
    }

    public int getCartCount() {
        return cartCount;
    }
}
