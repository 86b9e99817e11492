/*
 * Runs a Razorpay checkout for a cart. onCreate reads the Payment and EnrolledClass extras, shows
 * the first cart item's price and discount and opens checkout at once, and the pay button opens it
 * again. Results arrive through the PaymentResultWithDataListener callbacks. On success the
 * payment ids and signature go to the backend, course details are fetched and the user lands on
 * BatchDetailActivity. Failures after a successful payment return to MainCategoryActivity, while a
 * checkout error just shows a toast and finishes.
 */
package com.calnenia.videoApp.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.calnenia.videoApp.pojos.DataListener;
import com.calnenia.videoApp.pojos.EnrolledClass;
import com.calnenia.videoApp.pojos.MyLog;
import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.pojos.details_pojo.Course;
import com.calnenia.videoApp.pojos.details_pojo.CourseDetails;
import com.calnenia.videoApp.pojos.payments.Payment;
import com.calnenia.videoApp.pojos.payments.PaymentOptions;
import com.calnenia.videoApp.utills.AppConstants;
import com.calnenia.videoApp.utills.PrefsManager;

import in.calnenia.R;

import java.util.List;

import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * These keys are shared by launch and onCreate, so both must use the same strings.
     */
    private static  String paymentExtraKey="KEY_PAYMENT";
    private static  String courseExtraKey="KEY_COURSE";
    private static  String enrolledExtraKey="KEY_ENROLED";
    Payment payment;
    EnrolledClass enrolledClass;



    private TextView courseNameView;
    private TextView priceView;
    private TextView promoCodeView;
    private Button payButton;

    private Context context = this;



    /**
     * Payment and EnrolledClass are written as extras and read back in onCreate; the course is
     * attached as well, under its own key.
     */
    public static void launch(Context context, Payment payment, Course course, EnrolledClass enrolledClass) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(paymentExtraKey, payment);
        intent.putExtra(courseExtraKey, course);
        intent.putExtra(enrolledExtraKey, enrolledClass);
        context.startActivity(intent);
    }

    public void startCheckout() {
        // Each call preloads and then builds a new Checkout, so opening it again from the pay
        // button uses a fresh instance with options rebuilt from the same PaymentOptions.
        Checkout.preload(getApplicationContext());
        final Checkout checkout = new Checkout();
        checkout.setFullScreenDisable(true);
        PaymentOptions paymentOptions = payment.getPaymentOptions();
        try {
            // The options come from the server-supplied PaymentOptions. The empty-string
            // concatenation sends every value as text, so a null becomes the string null.
            JSONObject options = new JSONObject();
            options.put("name", ""+paymentOptions.getCompanyName());
            options.put("description", ""+paymentOptions.getDescription());
            options.put("image", ""+paymentOptions.getCompanyLogoUrl());
            options.put("currency", "INR");
            // The amount goes out exactly as PaymentOptions holds it, with no scaling here, unlike
            // the on-screen prices.
            options.put("amount", ""+paymentOptions.getPaidAmount());
            options.put("order_id", ""+paymentOptions.getRazorpayOrderId());

            JSONObject preFill = new JSONObject();
            preFill.put("name", ""+paymentOptions.getUserName());
            preFill.put("email", ""+paymentOptions.getEmailId());
            preFill.put("contact", ""+paymentOptions.getMobileNumber());



            // The notes attach this app's order id, user id and user name to the payment alongside
            // the gateway order_id.
            JSONObject notesJsonObject =new JSONObject();
            notesJsonObject.put("currentOrderId", ""+paymentOptions.getCurrentOrderId());
            notesJsonObject.put("userId", ""+paymentOptions.getUserId());
            notesJsonObject.put("userName", ""+paymentOptions.getUserName());

            JSONObject theme = new JSONObject();
            theme.put("color", "#F37254");


            options.put("notes", notesJsonObject);
            options.put("theme", theme);

            options.put("prefill", preFill);
            MyLog.debug("PAYMENT JSON : "+options, PaymentActivity.class);
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Payment failed! Try again!", Toast.LENGTH_SHORT).show();
            finish();
            MyLog.printException(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Bungee.slideRight(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Payment must be present with a cart that holds at least one item. Only get(0) is read,
        // for the displayed title, price and discount.
        payment = getIntent().getParcelableExtra(paymentExtraKey);
        enrolledClass = getIntent().getParcelableExtra(enrolledExtraKey);
        courseNameView = findViewById(R.id.courseName);
        priceView = findViewById(R.id.price);
        promoCodeView = findViewById(R.id.promoCode);
        payButton = findViewById(R.id.btn_pay);
        // Cart amounts are divided by 100.0F for display: a discount of 5000 shows as ₹50.0 and a
        // paid amount of 49900 as ₹499.0.
        promoCodeView.setText("Promo Code :"+payment.getCartModel().getPromoCode()+"\n Discount Amount: ₹"+payment.getCartModel().getItems().get(0).getDiscountAmount()/100.0F);
        priceView.setText("₹"+payment.getCartModel().getItems().get(0).getPaidAmount()/100.0F);
        courseNameView.setText(""+payment.getCartModel().getItems().get(0).getTitle());
        // Checkout opens as soon as the screen is created; the pay button calls the same method to
        // open it again.
        startCheckout();

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheckout();
            }
        });
        User.hitUserDetailsApi(context);

    }

    @Override
    public void onPaymentError(int errorCode, String  message, PaymentData data) {
        try {
            MyLog.debug("PAYMENT RESPONSE FAILURE : "+message+"Payment failed: " + new Gson().toJson(data) + " ", PaymentActivity.class);
            Toast.makeText(PaymentActivity.this, "Payment failed! Try again!", Toast.LENGTH_SHORT).show();
            finish();
        }catch (Exception e){
            MyLog.printException(e);
        }

    }

    @Override
    public void onPaymentSuccess(String  razorpayPaymentID, PaymentData data) {
        try {

            MyLog.debug("PAYMENT RESPONSE SUCCESS : "+razorpayPaymentID+" Payload "+new Gson().toJson(data), PaymentActivity.class);
            Toast.makeText(context, "Payment Successful ", Toast.LENGTH_SHORT).show();
            // The success URL carries this app's order id, the gateway payment id, order id and
            // signature from PaymentData, and the saved user's token, read directly from
            // getUser().
            String url =AppConstants.baseUrl+"/v1/cart/razorpay-success-payment?currentOrderId="+payment.getPaymentOptions().getCurrentOrderId()+
                    "&razorpayPaymentId="+data.getPaymentId()+
                    "&razorpayOrderId="+data.getOrderId()+
                    "&razorpaySignature="+data.getSignature()+
                    "&authCode="+ PrefsManager.getInstance(context).getUser().token;

            // The progress dialog cannot be cancelled and stays up until one of the callbacks
            // below dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Payment.sendPaymentInfoToServer(context, url, new Payment.OnCartValidateListener() {
                @Override
                public void onSuccess(Payment paymentResponse) {
                    Toast.makeText(context,paymentResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    // Admission is marked on the local EnrolledClass before its course details are
                    // fetched.
                    enrolledClass.setAdmissionStatus(true);
                    CourseDetails.getCourseDetails(context, enrolledClass, new DataListener() {
                        @Override
                        public void onCourseDetailsReceived(CourseDetails courseDetails) {
                            progressDialog.dismiss();
                            PrefsManager.getInstance(context).clearCourse();
                            PrefsManager.getInstance(context).saveCourse(courseDetails.getData().getCourse());
                            // Only this path opens BatchDetailActivity, with the freshly saved
                            // course, and it does not finish this activity.
                            BatchDetailActivity.launch(context, enrolledClass, true);
                        }
                        @Override
                        public void onEnrolledListReceived(List<EnrolledClass> list) {
                            progressDialog.dismiss();
                            // Getting an enrolled list back instead of course details is handled
                            // like a failure, with a return to the main screen.
                            MainCategoryActivity.launch(context);
                            finish();
                        }
                        @Override
                        public void onFailed() {
                            progressDialog.dismiss();
                            MainCategoryActivity.launch(context);
                            finish();
                        }
                    });

                }

                @Override
                public void onFailure() {
                    progressDialog.dismiss();
                    MainCategoryActivity.launch(context);
                    finish();
                }
            });
        } catch (Exception e) {
            // An exception anywhere in the success handling skips the server call or the details
            // fetch and sends the user to the main screen.
            MainCategoryActivity.launch(context);
            finish();
            MyLog.printException(e);
        }
    }


}
