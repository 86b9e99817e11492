/*
 * A cart line filled by Gson. The ints default to 0 when the JSON omits an amount.
 */
package com.calnenia.videoApp.pojos.payments;

/**
 * A class in the cart; amounts are in paise.
 */
public class CartItem {

    private String title;
    private int paidAmount;
    private int discountAmount;

    public String getTitle() {
        return title;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }
}
