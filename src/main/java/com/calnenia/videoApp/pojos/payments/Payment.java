/*
 * Holds a cart, its payment options and the server's message, parcelled as JSON.
 * sendPaymentInfoToServer sends a Volley GET to a URL the caller builds and parses the body with
 * Gson into a Payment for the listener. On a Volley error it lets AppHelper handle the error
 * first, then calls onFailure.
 */
package com.calnenia.videoApp.pojos.payments;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calnenia.videoApp.pojos.JsonParcelable;
import com.calnenia.videoApp.utills.AppHelper;
import com.calnenia.videoApp.utills.AppVolleyController;
import com.google.gson.Gson;

/**
 * A cart with its payment options, and the server's answer to a confirmed payment.
 */
public class Payment extends JsonParcelable {

    public static final Creator<Payment> CREATOR = creator(Payment.class);

    private CartModel cartModel;
    private PaymentOptions paymentOptions;
    private String message;

    public CartModel getCartModel() {
        return cartModel;
    }

    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    public String getMessage() {
        return message;
    }

    public static void sendPaymentInfoToServer(final Context context, String url, final OnCartValidateListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Fields the body lacks stay null or 0 in the resulting Payment.
                listener.onSuccess(new Gson().fromJson(response, Payment.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppHelper.handleVolleyError(error, context, false);
                listener.onFailure();
            }
        });
        // Queued with a tag. Volley delivers both listeners on the main thread.
        AppVolleyController.getInstance().addToRequestQueue(request, "REQUEST_TAG_PAYMENT");
    }

    public interface OnCartValidateListener {

        void onSuccess(Payment payment);

        void onFailure();
    }
}
