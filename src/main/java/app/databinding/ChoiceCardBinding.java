/*
 * Gives typed access to a card with two checked text views and two icons under a ConstraintLayout
 * root. inflate creates the layout detached, optionally adds it to the parent and passes the root
 * to bind. bind finds six children by id in a fixed order and throws a NullPointerException naming
 * the first one absent. The card view and inner layout must exist but are not kept in fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.streamnxt.plus.R;

public final class ChoiceCardBinding {
    public final AppCompatCheckedTextView firstChoice;
    public final AppCompatImageView firstIcon;
    public final AppCompatCheckedTextView secondChoice;
    public final AppCompatImageView secondIcon;
    public final ConstraintLayout rootLayout;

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

    public static ChoiceCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build the root's layout params from
        // it, and keeps the returned view the layout root. With attachToParent true, a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.choice_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChoiceCardBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a break the message names the view that
        // was missing.
        int id;
        missingId:
        {
            id = R.id.firstIcon;
            AppCompatImageView firstIcon = rootView.findViewById(id);
            if (firstIcon == null) {
                break missingId;
            }
            id = R.id.cardView;
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }
            id = R.id.layout;
            ConstraintLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.secondIcon;
            AppCompatImageView secondIcon = rootView.findViewById(id);
            if (secondIcon == null) {
                break missingId;
            }
            id = R.id.firstChoice;
            AppCompatCheckedTextView firstChoice = rootView.findViewById(id);
            if (firstChoice == null) {
                break missingId;
            }
            id = R.id.secondChoice;
            AppCompatCheckedTextView secondChoice = rootView.findViewById(id);
            if (secondChoice == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ChoiceCardBinding((ConstraintLayout) rootView, firstIcon, cardView, layout, secondIcon,
                    firstChoice, secondChoice);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message,
        // and throws Resources.NotFoundException for an id it does not know.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
