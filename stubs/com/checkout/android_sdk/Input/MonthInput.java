// Stands in for Checkout.com Frames' com.checkout.android_sdk.Input.MonthInput: the card form's expiry month spinner (01-12).
package com.checkout.android_sdk.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class MonthInput extends AppCompatSpinner {
    public MonthInput(Context context) {
        this(context, null);
    }

    public MonthInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) months[i] = String.format(java.util.Locale.US, "%02d", i + 1);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, months));
    }

    /** The selected month, 1-12. */
    public int getMonth() {
        return getSelectedItemPosition() + 1;
    }
}
