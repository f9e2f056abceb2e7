// Stands in for mukeshsolanki's com.mukesh.OtpView: a code entry field drawn as one box per digit, holding at most itemCount characters (the layout's app:itemCount, 4 if none).
package com.mukesh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class OtpView extends AppCompatEditText {
    private int itemCount = 4;
    private int lineColor = Color.GRAY;
    private Drawable itemBackground;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Only app:itemCount is read from the layout in this stub; the library's other OtpView
        // attributes are ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtpView, defStyleAttr, 0);
        setItemCount(a.getInt(R.styleable.OtpView_itemCount, itemCount));
        a.recycle();
    }

    /** Sets how many characters the view takes and shows. */
    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        invalidate();
    }

    /** Sets the colour of the line under each box. */
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    /** Sets the drawable drawn behind each box. */
    public void setItemBackgroundResources(int resId) {
        itemBackground = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        // The boxes split the view's width evenly in this stub, whereas the library gives each box
        // a set width and spacing.
        float itemWidth = (getWidth() - left - getPaddingRight()) / (float) Math.max(itemCount, 1);
        CharSequence text = getText();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(lineColor);
        for (int i = 0; i < itemCount; i++) {
            float start = left + i * itemWidth;
            if (itemBackground != null) {
                itemBackground.setBounds((int) start, top, (int) (start + itemWidth), bottom);
                itemBackground.draw(canvas);
            }
            canvas.drawLine(start + itemWidth * 0.1f, bottom, start + itemWidth * 0.9f, bottom, linePaint);
            if (text != null && i < text.length()) {
                float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, i, i + 1, start + itemWidth / 2f, baseline, textPaint);
            }
        }
    }
}
