package app.databinding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActionRowBinding {
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView actionLabel;
    public final AppCompatImageButton actionButton;

    /**
     * Order is root, button, icon, label. The button comes second but is assigned last.
     */
    public ActionRowBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageButton buttonView,
            AppCompatImageView icon,
            AppCompatTextView label) {
        this.actionIcon = icon;
        this.actionLabel = label;
        this.actionButton = buttonView;
    }
}
