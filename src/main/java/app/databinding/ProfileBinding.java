/*
 * Holds the views of a scrolling profile screen: buttons, editable fields, an image, a password
 * layout, text labels, a tab row and a wrap-content view pager, with a ScrollView as root. The
 * constructor copies eighteen view arguments into seventeen final fields, and the fields are never
 * reassigned afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.melvebex.vlive.android.base.widget.view_pager.WrapContentHeightViewPager;

public final class ProfileBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final View overlay;

  @NonNull
  public final AppCompatEditText emailField;

  @NonNull
  public final AppCompatEditText phoneField;

  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView nameLabel;

  @NonNull
  public final AppCompatTextView emailLabel;

  @NonNull
  public final AppCompatTextView phoneLabel;

  @NonNull
  public final AppCompatTextView genderLabel;

  @NonNull
  public final AppCompatTextView dateLabel;

  @NonNull
  public final WrapContentHeightViewPager pager;

  /**
   * layoutName is the only argument that is not stored. Field names do not match argument names
   * one for one, so a change to either list must keep the positions aligned.
   */
  public ProfileBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageButton backHeaderEnd, @NonNull TextView headerTitle,
      @NonNull AppCompatButton saveBtn, @NonNull View overlay,
      @NonNull AppCompatEditText nameEdt, @NonNull AppCompatEditText phoneEdt,
      @NonNull Group imageHeaderGroup, @NonNull AppCompatImageView navHeaderImageView,
      @NonNull TextInputLayout layoutPassword, @NonNull TextInputLayout layoutName,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView uname, @NonNull AppCompatTextView
      tvName, @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvPhone,
      @NonNull AppCompatTextView tvDOB, @NonNull WrapContentHeightViewPager pager) {
    this.rootView = rootView;
    this.backButton = backHeaderEnd;
    this.titleView = headerTitle;
    this.saveButton = saveBtn;
    this.overlay = overlay;
    // emailField holds the nameEdt argument; the label fields further down are mapped by position
    // in the same way.
    this.emailField = nameEdt;
    this.phoneField = phoneEdt;
    this.group = imageHeaderGroup;
    this.avatarView = navHeaderImageView;
    this.passwordLayout = layoutPassword;
    this.tabs = tabLayout;
    this.nameLabel = uname;
    // Each of these labels takes the argument after its namesake: emailLabel gets tvName,
    // phoneLabel gets tvEmail and genderLabel gets tvPhone, while dateLabel gets tvDOB.
    this.emailLabel = tvName;
    this.phoneLabel = tvEmail;
    this.genderLabel = tvPhone;
    this.dateLabel = tvDOB;
    this.pager = pager;
  }
}
