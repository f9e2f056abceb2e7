package app.databinding;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ChoiceCardBinding {
    public final AppCompatCheckedTextView firstChoice;
    public final AppCompatImageView firstIcon;
    public final AppCompatCheckedTextView secondChoice;
    public final AppCompatImageView secondIcon;
    public final ConstraintLayout rootLayout;

    /**
     * imageView1 and label1 form the first choice, imageView2 and label2 the second. Matching
     * types mean a swap pairs an icon or label with the wrong choice.
     */
    public ChoiceCardBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageView imageView1,
            CardView cardView1,
            ConstraintLayout layout1,
            AppCompatImageView imageView2,
            AppCompatCheckedTextView label1,
            AppCompatCheckedTextView label2) {
        this.rootLayout = constraintLayout;
        this.firstIcon = imageView1;
        this.secondIcon = imageView2;
        this.firstChoice = label1;
        this.secondChoice = label2;
    }
}
