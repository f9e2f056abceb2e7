/*
 * Holds a ConstraintLayout root with title and subtitle text views set by the caller. The first
 * text argument becomes titleText and the second subtitleText, while the image view argument is
 * kept in no field.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class TitleSubtitleBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    public TitleSubtitleBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageView imageView,
            AppCompatTextView textView1,
            AppCompatTextView textView2) {
        this.rootLayout = constraintLayout;
        this.titleText = textView1;
        this.subtitleText = textView2;
    }

}
