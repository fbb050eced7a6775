/*
 * Holds typed references to the required views of the email login layout, so callers reach them
 * without repeated lookups. Both inflate methods end in bind, and bind can also be called directly
 * on an already inflated root. bind looks up each view by id in a fixed order and wraps the
 * included sign-up layout in its own SignUpLayoutBinding. It builds the object only once every
 * lookup succeeds; the first absent id aborts with an exception that names it. All fields are
 * final and are set once in the private constructor.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MButton;
import group.flowbird.mpp.translation.model.MCheckBox;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout;

public final class FragmentEmailLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ScrollView, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MTextView enterCredsLabel;

  @NonNull
  public final MTextView forgotButton;

  @NonNull
  public final ConstraintLayout llControle;

  @NonNull
  public final MTextInputLayout loginEditText;

  @NonNull
  public final MButton loginOkButton;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final PasswordTextInputLayout passwordEditText;

  @NonNull
  public final MCheckBox rememberMeCheckBox;

  @NonNull
  public final LinearLayout rememberMeCheckBoxLayout;

  @NonNull
  public final AppCompatImageView rememberMeCheckBoxQuestionIcon;

  /**
   * A nested binding rather than a view, built from the view found under R.id.sign_up_layout.
   */
  @NonNull
  public final SignUpLayoutBinding signUpLayout;

  @NonNull
  public final MTextView tutorialButton;

  @NonNull
  public final MTextView welcomeBackLabel;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentEmailLoginBinding(@NonNull ScrollView rootView,
      @NonNull MTextView enterCredsLabel, @NonNull MTextView forgotButton,
      @NonNull ConstraintLayout llControle, @NonNull MTextInputLayout loginEditText,
      @NonNull MButton loginOkButton, @NonNull AppCompatImageView logo,
      @NonNull PasswordTextInputLayout passwordEditText, @NonNull MCheckBox rememberMeCheckBox,
      @NonNull LinearLayout rememberMeCheckBoxLayout,
      @NonNull AppCompatImageView rememberMeCheckBoxQuestionIcon,
      @NonNull SignUpLayoutBinding signUpLayout, @NonNull MTextView tutorialButton,
      @NonNull MTextView welcomeBackLabel) {
    this.rootView = rootView;
    this.enterCredsLabel = enterCredsLabel;
    this.forgotButton = forgotButton;
    this.llControle = llControle;
    this.loginEditText = loginEditText;
    this.loginOkButton = loginOkButton;
    this.logo = logo;
    this.passwordEditText = passwordEditText;
    this.rememberMeCheckBox = rememberMeCheckBox;
    this.rememberMeCheckBoxLayout = rememberMeCheckBoxLayout;
    this.rememberMeCheckBoxQuestionIcon = rememberMeCheckBoxQuestionIcon;
    this.signUpLayout = signUpLayout;
    this.tutorialButton = tutorialButton;
    this.welcomeBackLabel = welcomeBackLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are computed against it; attaching
    // happens through addView below, so the same root is bound either way.
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    // When a lookup returns null, the break leaves this holding that lookup's id, which the code
    // after the block uses to name the missing view.
    int id;
    // Any lookup that finds nothing breaks out of this block and skips the return. Because lookups
    // run in the order below, only the first absent id is reported: if forgotButton and logo are
    // both absent, the break happens with R.id.forgotButton.
    missingId: {
      id = R.id.enterCredsLabel;
      MTextView enterCredsLabel = rootView.findViewById(id);
      if (enterCredsLabel == null) {
        break missingId;
      }

      id = R.id.forgotButton;
      MTextView forgotButton = rootView.findViewById(id);
      if (forgotButton == null) {
        break missingId;
      }

      id = R.id.llControle;
      ConstraintLayout llControle = rootView.findViewById(id);
      if (llControle == null) {
        break missingId;
      }

      id = R.id.loginEditText;
      MTextInputLayout loginEditText = rootView.findViewById(id);
      if (loginEditText == null) {
        break missingId;
      }

      id = R.id.login_okButton;
      MButton loginOkButton = rootView.findViewById(id);
      if (loginOkButton == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      PasswordTextInputLayout passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBox;
      MCheckBox rememberMeCheckBox = rootView.findViewById(id);
      if (rememberMeCheckBox == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBoxLayout;
      LinearLayout rememberMeCheckBoxLayout = rootView.findViewById(id);
      if (rememberMeCheckBoxLayout == null) {
        break missingId;
      }

      id = R.id.rememberMeCheckBoxQuestionIcon;
      AppCompatImageView rememberMeCheckBoxQuestionIcon = rootView.findViewById(id);
      if (rememberMeCheckBoxQuestionIcon == null) {
        break missingId;
      }

      id = R.id.sign_up_layout;
      View signUpLayout = rootView.findViewById(id);
      if (signUpLayout == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root is found, before the last two lookups.
      SignUpLayoutBinding binding_signUpLayout = SignUpLayoutBinding.bind(signUpLayout);

      id = R.id.tutorialButton;
      MTextView tutorialButton = rootView.findViewById(id);
      if (tutorialButton == null) {
        break missingId;
      }

      id = R.id.welcomeBackLabel;
      MTextView welcomeBackLabel = rootView.findViewById(id);
      if (welcomeBackLabel == null) {
        break missingId;
      }

      return new FragmentEmailLoginBinding((ScrollView) rootView, enterCredsLabel, forgotButton,
          llControle, loginEditText, loginOkButton, logo, passwordEditText, rememberMeCheckBox,
          rememberMeCheckBoxLayout, rememberMeCheckBoxQuestionIcon, binding_signUpLayout,
          tutorialButton, welcomeBackLabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as NullPointerException rather than stored as null, so the @NonNull
    // fields hold for every binding returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
