/*
 * Wraps a FrameLayout root that holds one checked text view. Only that text view is looked up, and
 * if it is absent a NullPointerException names its resource id. Because bind passes the root
 * twice, getRoot and both frame fields all refer to one view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.streamnxt.plus.R;

public final class FrameCheckableBinding {
    public final AppCompatCheckedTextView checkedLabel;
    public final FrameLayout firstFrame;
    public final FrameLayout secondFrame;

    public FrameCheckableBinding(
            FrameLayout top,
            FrameLayout bottom,
            AppCompatCheckedTextView middle) {
        this.firstFrame = top;
        this.secondFrame = bottom;
        this.checkedLabel = middle;
    }

    /**
     * Returns the first constructor argument, which after bind is the bound root.
     */
    public FrameLayout getRoot() {
        return firstFrame;
    }

    public static FrameCheckableBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The root carries the id firstframe, so it fills both frame parameters.
            FrameLayout firstframe = (FrameLayout) rootView;
            id = R.id.txtChannelGenre;
            AppCompatCheckedTextView txtChannelGenre = rootView.findViewById(id);
            if (txtChannelGenre == null) {
                break missingId;
            }
            // A root that is not a FrameLayout has already thrown ClassCastException at the
            // earlier cast, before the text view lookup.
            return new FrameCheckableBinding((FrameLayout) rootView, firstframe, txtChannelGenre);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
