package app.databinding;

import android.widget.TextView;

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
     * Arguments are positional and many share a type, so swapping two AppCompatTextView arguments
     * still compiles but binds the wrong label.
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
        // labelOne, labelTwo and labelThree come from labelOneCode, labelTwoCode and
        // labelThirdCode, not from labelOneView or labelFirst. codeInput takes the parameter named
        // etUsername.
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
}
