/*
 * Holds typed references to three child views of a row: a clear button, an icon and a search-key
 * text. bind looks each up by id in a fixed order. On the first one not found it throws a
 * NullPointerException naming that id's resource, so a layout that drops or renames a view fails
 * when bound rather than at first use.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.streamnxt.plus.R;

public final class ActionRowBinding {
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView actionLabel;
    public final AppCompatImageButton actionButton;

    public ActionRowBinding(
            ConstraintLayout constraintLayout,
            AppCompatImageButton buttonView,
            AppCompatImageView icon,
            AppCompatTextView label) {
        this.actionIcon = icon;
        this.actionLabel = label;
        this.actionButton = buttonView;
    }

    public static ActionRowBinding bind(View rootView) {
        // Set before each lookup so that, after a break, it still holds the id whose view was
        // missing.
        int id;
        missingId:
        {
            id = R.id.imageButtonClear;
            AppCompatImageButton imageButtonClear = rootView.findViewById(id);
            if (imageButtonClear == null) {
                break missingId;
            }
            id = R.id.image_icon;
            AppCompatImageView imageIcon = rootView.findViewById(id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.textSearchKey;
            AppCompatTextView textSearchKey = rootView.findViewById(id);
            if (textSearchKey == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout, otherwise this cast throws
            // ClassCastException.
            return new ActionRowBinding((ConstraintLayout) rootView, imageButtonClear, imageIcon, textSearchKey);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
