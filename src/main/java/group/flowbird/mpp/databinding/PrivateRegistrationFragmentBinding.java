/*
 * Keeps typed references to the views of the private_registration_fragment layout, whose root is a
 * RelativeLayout. Three included sections (the EULA block, the floating bottom button and the
 * toolbar) are held as their own binding objects. inflate builds the layout and passes the root to
 * bind. bind looks up all fourteen children in a fixed order, binds each included section as soon
 * as it is found, and fails with a NullPointerException naming the first missing ID. On success
 * every reference is stored in a final field and never reassigned.
 */
package group.flowbird.mpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import group.flowbird.mpp.R;
import group.flowbird.mpp.translation.model.MTextView;
import group.flowbird.mpp.views.viewFields.MTextInputLayout;
import group.flowbird.mpp.views.viewFields.PasswordTextInputLayout;
import group.flowbird.mpp.views.viewFields.PhoneTextInputLayout;

public final class PrivateRegistrationFragmentBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, unlike the LinearLayout roots of the other bindings.
   * getRoot returns that type, and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTextInputLayout birthdayInputField;

  /**
   * Wraps the view with ID eula_layout in its own binding, so its children are reached through
   * this object.
   */
  @NonNull
  public final EulaLayoutBinding eulaLayout;

  @NonNull
  public final MTextInputLayout firstNameTextInputField;

  /**
   * Wraps the view with ID floating_bottom_button. Like eulaLayout, it is stored as a binding
   * rather than as a View.
   */
  @NonNull
  public final FloatingBottomButtonBinding floatingBottomButton;

  @NonNull
  public final MTextInputLayout genderPickInputField;

  @NonNull
  public final LinearLayout languageSelectionDataLayout;

  @NonNull
  public final AppCompatImageView languageSelectionIcon;

  @NonNull
  public final MTextView languageSelectionTextView;

  @NonNull
  public final MTextInputLayout lastNameTextInputField;

  @NonNull
  public final MTextInputLayout mailTextInputField;

  /**
   * The password, phone and other input fields use distinct TextInputLayout subclasses, and
   * findViewById returns each as the declared type.
   */
  @NonNull
  public final PasswordTextInputLayout passwordTextInputField;

  @NonNull
  public final PhoneTextInputLayout phoneSelectionInputField;

  @NonNull
  public final ScrollView registrationScrollView;

  @NonNull
  public final DefaultToolbarBinding toolbar;

  private PrivateRegistrationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull MTextInputLayout birthdayInputField, @NonNull EulaLayoutBinding eulaLayout,
      @NonNull MTextInputLayout firstNameTextInputField,
      @NonNull FloatingBottomButtonBinding floatingBottomButton,
      @NonNull MTextInputLayout genderPickInputField,
      @NonNull LinearLayout languageSelectionDataLayout,
      @NonNull AppCompatImageView languageSelectionIcon,
      @NonNull MTextView languageSelectionTextView,
      @NonNull MTextInputLayout lastNameTextInputField, @NonNull MTextInputLayout mailTextInputField,
      @NonNull PasswordTextInputLayout passwordTextInputField,
      @NonNull PhoneTextInputLayout phoneSelectionInputField,
      @NonNull ScrollView registrationScrollView, @NonNull DefaultToolbarBinding toolbar) {
    this.rootView = rootView;
    this.birthdayInputField = birthdayInputField;
    this.eulaLayout = eulaLayout;
    this.firstNameTextInputField = firstNameTextInputField;
    this.floatingBottomButton = floatingBottomButton;
    this.genderPickInputField = genderPickInputField;
    this.languageSelectionDataLayout = languageSelectionDataLayout;
    this.languageSelectionIcon = languageSelectionIcon;
    this.languageSelectionTextView = languageSelectionTextView;
    this.lastNameTextInputField = lastNameTextInputField;
    this.mailTextInputField = mailTextInputField;
    this.passwordTextInputField = passwordTextInputField;
    this.phoneSelectionInputField = phoneSelectionInputField;
    this.registrationScrollView = registrationScrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateRegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivateRegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only shapes the layout params. The separate addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.private_registration_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateRegistrationFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run top to bottom, and any miss breaks out with id still set to that view's ID.
    // Views later in the order are not checked, so a layout missing both the birthday and the
    // phone field reports only the birthday field.
    missingId: {
      id = R.id.birthdayInputField;
      MTextInputLayout birthdayInputField = rootView.findViewById(id);
      if (birthdayInputField == null) {
        break missingId;
      }

      id = R.id.eula_layout;
      // The included section is found as a plain View first, and its null check runs before the
      // nested bind.
      View eulaLayout = rootView.findViewById(id);
      if (eulaLayout == null) {
        break missingId;
      }
      // The nested binding is built right away, so it exists before the remaining lookups run.
      EulaLayoutBinding binding_eulaLayout = EulaLayoutBinding.bind(eulaLayout);

      id = R.id.firstNameTextInputField;
      MTextInputLayout firstNameTextInputField = rootView.findViewById(id);
      if (firstNameTextInputField == null) {
        break missingId;
      }

      id = R.id.floating_bottom_button;
      View floatingBottomButton = rootView.findViewById(id);
      if (floatingBottomButton == null) {
        break missingId;
      }
      // Same pattern as the EULA block: find the included view, check it, then wrap it in its
      // binding.
      FloatingBottomButtonBinding binding_floatingBottomButton = FloatingBottomButtonBinding.bind(floatingBottomButton);

      id = R.id.genderPickInputField;
      MTextInputLayout genderPickInputField = rootView.findViewById(id);
      if (genderPickInputField == null) {
        break missingId;
      }

      id = R.id.languageSelectionDataLayout;
      LinearLayout languageSelectionDataLayout = rootView.findViewById(id);
      if (languageSelectionDataLayout == null) {
        break missingId;
      }

      // The layout uses the snake-case ID language_selection_icon, while the field uses camel
      // case.
      id = R.id.language_selection_icon;
      AppCompatImageView languageSelectionIcon = rootView.findViewById(id);
      if (languageSelectionIcon == null) {
        break missingId;
      }

      id = R.id.languageSelectionTextView;
      MTextView languageSelectionTextView = rootView.findViewById(id);
      if (languageSelectionTextView == null) {
        break missingId;
      }

      id = R.id.lastNameTextInputField;
      MTextInputLayout lastNameTextInputField = rootView.findViewById(id);
      if (lastNameTextInputField == null) {
        break missingId;
      }

      id = R.id.mailTextInputField;
      MTextInputLayout mailTextInputField = rootView.findViewById(id);
      if (mailTextInputField == null) {
        break missingId;
      }

      id = R.id.passwordTextInputField;
      PasswordTextInputLayout passwordTextInputField = rootView.findViewById(id);
      if (passwordTextInputField == null) {
        break missingId;
      }

      id = R.id.phoneSelectionInputField;
      PhoneTextInputLayout phoneSelectionInputField = rootView.findViewById(id);
      if (phoneSelectionInputField == null) {
        break missingId;
      }

      // The ScrollView ID is registration_scrollView, which maps to the field
      // registrationScrollView.
      id = R.id.registration_scrollView;
      ScrollView registrationScrollView = rootView.findViewById(id);
      if (registrationScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, and the last of the three included sections to be wrapped.
      DefaultToolbarBinding binding_toolbar = DefaultToolbarBinding.bind(toolbar);

      // Reached only if all fourteen lookups succeed. The cast throws a ClassCastException when
      // the root is not a RelativeLayout.
      return new PrivateRegistrationFragmentBinding((RelativeLayout) rootView, birthdayInputField,
          binding_eulaLayout, firstNameTextInputField, binding_floatingBottomButton,
          genderPickInputField, languageSelectionDataLayout, languageSelectionIcon,
          languageSelectionTextView, lastNameTextInputField, mailTextInputField,
          passwordTextInputField, phoneSelectionInputField, registrationScrollView, binding_toolbar);
    }
    // Converts the failing numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
