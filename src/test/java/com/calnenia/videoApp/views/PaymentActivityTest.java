/*
 * Tests PaymentActivity with a Payment for one cart item. The screen shows the course name, the
 * price and the promo discount. A success whose signature passes the HMAC-SHA256 check enrols the
 * user on the server and opens the batch screen. A wrong signature sends the user home, and a
 * payment error toasts.
 */
package com.calnenia.videoApp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.pojos.details_pojo.Course;
import com.calnenia.videoApp.pojos.payments.Payment;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import in.calnenia.R;

public class PaymentActivityTest extends ServerTestCase {

    private PaymentActivity pay() throws Exception {
        logIn();
        Payment payment = new Gson().fromJson("{cartModel:{promoCode:WELCOME,items:[{title:'Geometry Live',paidAmount:49900,discountAmount:5000}]},"
                + "paymentOptions:{razorpayOrderId:order_geometry,currentOrderId:7,paidAmount:49900}}", Payment.class);
        // A bare Activity is enough as the caller; the intent it starts is then used to build the
        // real PaymentActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentActivity.launch(caller, payment, new Course(), new Gson().fromJson("{id:'2',title:'Geometry Live'}", EnrolledClass.class));
        return Robolectric.buildActivity(PaymentActivity.class, waitForStartedActivity()).setup().get();
    }

    private static PaymentData paid(String signature) {
        return new Gson().fromJson("{paymentId:pay_1,orderId:order_geometry,signature:'" + signature + "'}", PaymentData.class);
    }

    @Test
    public void aSignedPaymentAdmitsTheUserAndOpensTheBatch() throws Exception {
        PaymentActivity screen = pay();
        assertEquals("Geometry Live", ((TextView) screen.findViewById(R.id.courseName)).getText().toString());
        assertEquals("₹499.0", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        assertEquals("Promo Code :WELCOME\n Discount Amount: ₹50.0", ((TextView) screen.findViewById(R.id.promoCode)).getText().toString());
        // the checkout needs the merchant's API key in the manifest, which this project has not got
        assertEquals("Payment failed! Try again!", ShadowToast.getTextOfLatestToast());
        Mac mac = Mac.getInstance("HmacSHA256");
        // The secret is read from stubs/server/data.json, so the test holds no copy of it.
        String secret = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject().get("paymentSecret").getAsString();
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        // The signed text is the order id, a pipe, then the payment id. The MAC is written as
        // lower-case hex, two digits per byte.
        for (byte b : mac.doFinal("order_geometry|pay_1".getBytes(StandardCharsets.UTF_8))) signature.append(String.format("%02x", b));

        screen.onPaymentSuccess("pay_1", paid(signature.toString()));

        assertEquals(BatchDetailActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("Geometry Live", PrefsManager.getInstance(app).getCourse().getTitle());
        // Asks the server directly, with the logged-in token, for the enrolled classes, to confirm
        // the enrolment was recorded there.
        assertTrue(new Gson().toJson(ApiClient.get().getEnrolledClasses("STUDENT-1", "1", null, "1.0").execute().body()).contains("Geometry Live"));
    }

    @Test
    public void aWrongSignatureGoesHomeAndAPaymentErrorSaysSo() throws Exception {
        PaymentActivity screen = pay();

        // Any signature that fails the check takes this path home.
        screen.onPaymentSuccess("pay_1", paid("forged"));

        assertEquals(MainCategoryActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The count is compared because the toast text is the same as the earlier one, so only a
        // higher count proves a new toast was shown.
        int toasts = ShadowToast.shownToastCount();
        screen.onPaymentError(2, "cancelled", paid(null));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Payment failed! Try again!", ShadowToast.getTextOfLatestToast());
    }
}
