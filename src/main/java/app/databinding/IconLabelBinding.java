package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconLabelBinding {

    public final AppCompatImageView icon;
    public final AppCompatTextView label;

    /**
     * Fields are final, so each instance always points at the icon and label given here.
     */
    public IconLabelBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageView appCompatImageView,
            AppCompatTextView textView) {
        this.icon = appCompatImageView;
        this.label = textView;
    }
}
