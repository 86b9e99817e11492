/*
 * The cart inside Payment's JSON. Both fields are null when absent.
 */
package com.calnenia.videoApp.pojos.payments;

import java.util.List;

public class CartModel {

    private String promoCode;
    private List<CartItem> items;

    public String getPromoCode() {
        return promoCode;
    }

    public List<CartItem> getItems() {
        return items;
    }
}
