/*
 * Binds the views of an OTP entry screen laid out in a ConstraintLayout: a back button, a title, a
 * submit button, a code input, two groups, an OtpView and several labels. Both inflate methods
 * inflate the layout detached and pass its root to bind. bind requires all eighteen child views to
 * exist, checked in a fixed order, before it builds the binding. Helpers such as the barrier,
 * guideline and text input layout, and five of the labels, must be present but are not stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textfield.TextInputLayout;
import com.mukesh.OtpView;
import com.streamnxt.plus.R;

public final class OtpScreenBinding2 {

    public final AppCompatImageButton backButton;
    public final Group groupOne;
    public final Group groupTwo;
    public final AppCompatEditText codeInput;
    public final AppCompatButton submitButton;
    public final OtpView otpView;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView labelTwo;
    public final TextView titleView;

    /**
     * Argument names differ from the fields they fill: etUsername becomes codeInput, and
     * labelOneCode, labelTwoCode and labelThirdCode become labelOne, labelTwo and labelThree.
     * Eleven of the nineteen arguments are stored.
     */
    public OtpScreenBinding2(
            ConstraintLayout constraintLayout,
            Barrier barrier,
            AppCompatImageButton backBtn,
            TextView txtTitle,
            AppCompatButton btnSubmit,
            AppCompatEditText etUsername,
            Group groupOneView,
            Group groupTwoView,
            Guideline guideLineEnd,
            TextInputLayout txtInputUsername,
            AppCompatTextView labelOneView,
            AppCompatTextView labelFourView,
            AppCompatTextView labelFiveView,
            OtpView otpField,
            AppCompatTextView labelOneCode,
            AppCompatTextView labelFirst,
            AppCompatTextView labelFourth,
            AppCompatTextView labelTwoCode,
            AppCompatTextView labelThirdCode) {
        this.rootLayout = constraintLayout;
        this.backButton = backBtn;
        this.titleView = txtTitle;
        this.submitButton = btnSubmit;
        this.codeInput = etUsername;
        this.groupOne = groupOneView;
        this.groupTwo = groupTwoView;
        this.otpView = otpField;
        this.labelOne = labelOneCode;
        this.labelTwo = labelTwoCode;
        this.labelThree = labelThirdCode;
    }

    /**
     * Uses a null parent and no attachment, so layout_ attributes on the root element yield no
     * layout params and addView is never reached.
     */
    @NonNull
    public static OtpScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtpScreenBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand, so the view handed to bind is always the layout
        // root, even when attachToParent is true. parent still supplies layout params, and a null
        // parent with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.otp_screen2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OtpScreenBinding2 bind(@NonNull View rootView) {
        // Each id is recorded before its lookup so the first missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in this order, so when several views are missing the exception names the
            // earliest. For example, a layout lacking both barrier and otpView reports barrier.
            id = R.id.barrier;
            Barrier barrier = rootView.findViewById(id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.backButton;
            AppCompatImageButton backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.titleView;
            TextView txtTitle = rootView.findViewById(id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.submitButton;
            AppCompatButton btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.codeInput;
            AppCompatEditText etUsername = rootView.findViewById(id);
            if (etUsername == null) {
                break missingId;
            }

            id = R.id.groupOne;
            Group groupOneView = rootView.findViewById(id);
            if (groupOneView == null) {
                break missingId;
            }

            id = R.id.groupTwo;
            Group groupTwoView = rootView.findViewById(id);
            if (groupTwoView == null) {
                break missingId;
            }

            id = R.id.guideLineEnd;
            Guideline guideLineEnd = rootView.findViewById(id);
            if (guideLineEnd == null) {
                break missingId;
            }

            id = R.id.txtInputUsername;
            TextInputLayout txtInputUsername = rootView.findViewById(id);
            if (txtInputUsername == null) {
                break missingId;
            }

            id = R.id.labelOneView;
            AppCompatTextView labelOneView = rootView.findViewById(id);
            if (labelOneView == null) {
                break missingId;
            }

            id = R.id.labelFourView;
            AppCompatTextView labelFourView = rootView.findViewById(id);
            if (labelFourView == null) {
                break missingId;
            }

            id = R.id.labelFiveView;
            AppCompatTextView labelFiveView = rootView.findViewById(id);
            if (labelFiveView == null) {
                break missingId;
            }

            id = R.id.otpView;
            OtpView otpField = rootView.findViewById(id);
            if (otpField == null) {
                break missingId;
            }

            id = R.id.labelOne;
            AppCompatTextView labelOneCode = rootView.findViewById(id);
            if (labelOneCode == null) {
                break missingId;
            }

            id = R.id.labelFirst;
            AppCompatTextView labelFirst = rootView.findViewById(id);
            if (labelFirst == null) {
                break missingId;
            }

            id = R.id.labelFourth;
            AppCompatTextView labelFourth = rootView.findViewById(id);
            if (labelFourth == null) {
                break missingId;
            }

            id = R.id.labelTwo;
            AppCompatTextView labelTwoCode = rootView.findViewById(id);
            if (labelTwoCode == null) {
                break missingId;
            }

            id = R.id.labelThree;
            AppCompatTextView labelThirdCode = rootView.findViewById(id);
            if (labelThirdCode == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or the cast throws ClassCastException.
            // Eight arguments share the AppCompatTextView type, so a swapped position still
            // compiles, and the order must follow the constructor's parameter list exactly.
            return new OtpScreenBinding2((ConstraintLayout) rootView, barrier, backBtn, txtTitle,
                    btnSubmit, etUsername, groupOneView, groupTwoView, guideLineEnd,
                    txtInputUsername, labelOneView, labelFourView, labelFiveView, otpField,
                    labelOneCode, labelFirst, labelFourth, labelTwoCode, labelThirdCode);
        }
        // Reached only through a break, with id set to the failed lookup. getResourceName gives
        // its package:type/entry name, or throws Resources.NotFoundException for an unknown id.
        // The local may share the label's name because labels live in their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
