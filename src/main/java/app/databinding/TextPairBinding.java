package app.databinding;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextPairBinding {

    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;

    /**
     * Both arguments share a type, so the first must be firstLabel and the second secondLabel.
     */
    public TextPairBinding(
            AppCompatTextView textView1,
            AppCompatTextView textView2) {
        this.firstLabel = textView1;
        this.secondLabel = textView2;
    }
}
