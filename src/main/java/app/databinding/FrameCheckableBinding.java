package app.databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public final class FrameCheckableBinding {
    public final AppCompatCheckedTextView checkedLabel;
    public final FrameLayout firstFrame;
    public final FrameLayout secondFrame;

    /**
     * Order is top frame, bottom frame, then label. The two FrameLayout parameters can be swapped
     * without a compile error.
     */
    public FrameCheckableBinding(
            FrameLayout top,
            FrameLayout bottom,
            AppCompatCheckedTextView middle) {
        this.firstFrame = top;
        this.secondFrame = bottom;
        this.checkedLabel = middle;
    }
}
