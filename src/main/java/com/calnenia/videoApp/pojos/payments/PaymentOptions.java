/*
 * Every value comes from Gson parsing of Payment's JSON and has only a getter, so the app never
 * changes it. Strings are null and paidAmount is 0 when the JSON omits them.
 */
package com.calnenia.videoApp.pojos.payments;

/**
 * What the checkout form is opened with: the order the server made and who pays it.
 */
public class PaymentOptions {

    private String companyName;
    private String description;
    private String companyLogoUrl;
    /**
     * An int, so it cannot carry a fractional amount. Its unit is whatever the server sends.
     */
    private int paidAmount;
    private String razorpayOrderId;
    private String currentOrderId;
    private String userId;
    private String userName;
    private String emailId;
    private String mobileNumber;

    public String getCompanyName() {
        return companyName;
    }

    public String getDescription() {
        return description;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public String getRazorpayOrderId() {
        return razorpayOrderId;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
