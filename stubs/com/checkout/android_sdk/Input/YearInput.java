// Stands in for Checkout.com Frames' com.checkout.android_sdk.Input.YearInput: the card form's expiry year spinner, from this year on.
package com.checkout.android_sdk.Input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Calendar;

public class YearInput extends AppCompatSpinner {
    private static final int YEARS = 15;
    private final int firstYear = Calendar.getInstance().get(Calendar.YEAR);

    public YearInput(Context context) {
        this(context, null);
    }

    public YearInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) years[i] = String.valueOf(firstYear + i);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, years));
    }

    /** The selected year, e.g. 2031. */
    public int getYear() {
        return firstYear + getSelectedItemPosition();
    }
}
