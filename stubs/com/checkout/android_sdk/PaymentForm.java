// Stands in for Checkout.com Frames' com.checkout.android_sdk.PaymentForm: a card form that checks what is typed and runs the 3-D Secure page; Checkout.com's token server can't be reached here, so it never yields a token unless a test hands one in.
package com.checkout.android_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.checkout.android_sdk.Input.MonthInput;
import com.checkout.android_sdk.Input.YearInput;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.Environment;

import java.net.UnknownHostException;
import java.util.Calendar;

public class PaymentForm extends FrameLayout {
    public interface PaymentFormCallback {
        void onFormSubmit();

        void onTokenGenerated(CardTokenisationResponse response);

        void onError(CardTokenisationFail response);

        void onNetworkError(VolleyError error);

        void onBackPressed();
    }

    public interface On3DSFinished {
        void onSuccess(String token);

        void onError(String errorMessage);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout form;
    private final EditText cardInput;
    private final MonthInput monthInput;
    private final YearInput yearInput;
    private final EditText cvvInput;
    private final TextView errorText;
    private final Button payButton;
    private WebView webView;
    private PaymentFormCallback formListener;
    private On3DSFinished threeDSListener;
    private Environment environment = Environment.SANDBOX;
    private String key;

    public PaymentForm(Context context) {
        this(context, null);
    }

    public PaymentForm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        cardInput = new EditText(context);
        cardInput.setHint("Card number");
        cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        monthInput = new MonthInput(context);
        monthInput.setId(libraryId(context, "month_input"));
        yearInput = new YearInput(context);
        yearInput.setId(libraryId(context, "year_input"));
        cvvInput = new EditText(context);
        cvvInput.setHint("CVV");
        cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        errorText = new TextView(context);
        errorText.setVisibility(GONE);
        payButton = new Button(context);
        payButton.setText("Pay");
        payButton.setOnClickListener(v -> submit());
        LinearLayout expiry = new LinearLayout(context);
        expiry.addView(monthInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        expiry.addView(yearInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        form.addView(cardInput);
        form.addView(expiry);
        form.addView(cvvInput);
        form.addView(errorText);
        form.addView(payButton);
        addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PaymentForm setPayButtonText(String text) {
        payButton.setText(text);
        return this;
    }

    public PaymentForm setFormListener(PaymentFormCallback listener) {
        formListener = listener;
        return this;
    }

    public PaymentForm set3DSListener(On3DSFinished listener) {
        threeDSListener = listener;
        return this;
    }

    public PaymentForm setEnvironment(Environment environment) {
        this.environment = environment;
        return this;
    }

    /** The form has no billing-address fields; the call is accepted so the chained setup goes on. */
    public PaymentForm includeBilling(boolean include) {
        return this;
    }

    public PaymentForm setKey(String key) {
        this.key = key;
        return this;
    }

    /** Empties the fields, hides any error and the 3-D Secure page, and shows the form again. */
    public void clearForm() {
        cardInput.setText("");
        cardInput.setError(null);
        cvvInput.setText("");
        cvvInput.setError(null);
        monthInput.setSelection(0);
        yearInput.setSelection(0);
        errorText.setVisibility(GONE);
        if (webView != null) {
            removeView(webView);
            webView = null;
        }
        form.setVisibility(VISIBLE);
    }

    /**
     * Opens the bank's 3-D Secure page; reaching successUrl reports onSuccess, reaching failsUrl reports onError,
     * each with the payment token the redirect carries.
     */
    public void handle3DS(String url, String successUrl, String failsUrl) {
        if (webView != null) removeView(webView);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                if (pageUrl == null || threeDSListener == null) return;
                if (successUrl != null && !successUrl.isEmpty() && pageUrl.contains(successUrl)) {
                    threeDSListener.onSuccess(paymentToken(pageUrl));
                } else if (failsUrl != null && !failsUrl.isEmpty() && pageUrl.contains(failsUrl)) {
                    threeDSListener.onError(paymentToken(pageUrl));
                }
            }
        });
        form.setVisibility(GONE);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    /** For tests: hands the form listener a token as Checkout.com's server would after a valid card. */
    public void completeTokenisation(CardTokenisationResponse response) {
        if (formListener != null) formListener.onTokenGenerated(response);
    }

    private void submit() {
        String number = cardInput.getText().toString().replaceAll("[\\s-]", "");
        String cvv = cvvInput.getText().toString().trim();
        Calendar now = Calendar.getInstance();
        boolean valid = true;
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            cardInput.setError("Invalid card number");
            valid = false;
        }
        if (!cvv.matches("\\d{3,4}")) {
            cvvInput.setError("Invalid CVV");
            valid = false;
        }
        boolean expired = yearInput.getYear() == now.get(Calendar.YEAR)
                && monthInput.getMonth() < now.get(Calendar.MONTH) + 1;
        errorText.setText(expired ? "The card has expired" : "");
        errorText.setVisibility(expired ? VISIBLE : GONE);
        if (!valid || expired) return;
        if (formListener != null) formListener.onFormSubmit();
        // A valid form here always ends in onNetworkError: AuthFailureError without a key,
        // otherwise NoConnectionError naming the environment's host. Unlike Checkout.com's Frames
        // form, which posts the card to the tokens endpoint and reports onTokenGenerated or
        // onError, onTokenGenerated comes only from completeTokenisation.
        handler.post(() -> {
            if (formListener == null) return;
            if (key == null || key.isEmpty()) {
                formListener.onNetworkError(new AuthFailureError("No Checkout.com public key set"));
            } else {
                // The tokenisation request goes to Checkout.com, which no network here reaches.
                formListener.onNetworkError(new NoConnectionError(
                        new UnknownHostException(Uri.parse(environment.getUrl()).getHost())));
            }
        });
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (dbl) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String paymentToken(String url) {
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("cko-session-id");
        return token != null ? token : uri.getQueryParameter("cko-payment-token");
    }

    /** The id the library's layout gave a view, looked up by name in the app's merged resources. */
    private static int libraryId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
